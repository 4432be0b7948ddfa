// Stand-in for Blood Magic's SoulNetwork: an owner's essence.
package wayoftime.bloodmagic.core.data;

public class SoulNetwork {
    private int currentEssence;

    public int add(int toAdd, int maximum) {
        int added = Math.max(0, Math.min(toAdd, maximum - currentEssence));
        currentEssence += added;
        return added;
    }

    public int getCurrentEssence() {
        return currentEssence;
    }
}
