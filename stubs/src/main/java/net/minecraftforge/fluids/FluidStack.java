// Stand-in for Forge's FluidStack: an amount of the altar's one fluid.
package net.minecraftforge.fluids;

public class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(0);
    private final int amount;

    public FluidStack(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
