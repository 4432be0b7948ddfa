// Stand-in for Blood Magic's BloodOrb: how much essence an orb's network holds and how fast an altar fills it.
package wayoftime.bloodmagic.common.item;

public class BloodOrb {
    private final int capacity;
    private final int fillRate;

    public BloodOrb(int capacity, int fillRate) {
        this.capacity = capacity;
        this.fillRate = fillRate;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getFillRate() {
        return fillRate;
    }
}
