// Stand-in for Blood Magic's BloodAltar: a plain 10000 tank that reads its tier; no runes, crafting or charging here.
package wayoftime.bloodmagic.altar;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.fluids.FluidStack;

import wayoftime.bloodmagic.common.tile.TileAltar;

public class BloodAltar {
    private static final int CAPACITY = 10000;
    private final TileAltar tileAltar;
    public boolean isActive;
    private int fluid;
    private AltarTier altarTier = AltarTier.ONE;
    private AltarTier currentTierDisplayed = AltarTier.ONE;
    private AltarUpgrade upgrade;
    private int demonBloodDuration;
    private int internalCounter;

    public BloodAltar(TileAltar tileAltar) {
        this.tileAltar = tileAltar;
    }

    public void readFromNBT(CompoundTag tag) {
        fluid = tag.m_128451_("Amount");
        altarTier = AltarTier.values()[tag.m_128451_("upgradeLevel")];
    }

    public void writeToNBT(CompoundTag tag) {
        tag.m_128405_("Amount", fluid);
        tag.m_128405_("upgradeLevel", altarTier.ordinal());
    }

    public void startCycle() {
        checkTier();
    }

    public void update() {
        if (++internalCounter % 20 == 0) {
            checkTier();
        }
    }

    public void checkTier() {
        altarTier = AltarUtil.getTier(tileAltar.m_58904_(), tileAltar.m_58899_());
    }

    public int fillMainTank(int amount) {
        int filled = Math.max(0, Math.min(amount, CAPACITY - fluid));
        fluid += filled;
        return filled;
    }

    /**
     * isSacrifice is ignored here; Blood Magic uses it to scale the amount by the sacrifice or
     * self-sacrifice rune multiplier.
     */
    public void sacrificialDaggerCall(int amount, boolean isSacrifice) {
        fillMainTank(amount);
    }

    public int getCapacity() {
        return CAPACITY;
    }

    public int getFluidAmount() {
        return fluid;
    }

    public AltarTier getTier() {
        return altarTier;
    }

    public void setTier(AltarTier tier) {
        altarTier = tier;
    }

    public int getProgress() {
        return 0;
    }

    /**
     * These multipliers are fixed here, while Blood Magic works them out from the altar's runes.
     */
    public float getSacrificeMultiplier() {
        return 0;
    }

    public float getSelfSacrificeMultiplier() {
        return 0;
    }

    public float getOrbMultiplier() {
        return 1;
    }

    public float getDislocationMultiplier() {
        return 1;
    }

    public float getConsumptionMultiplier() {
        return 0;
    }

    public float getConsumptionRate() {
        return 0;
    }

    public int getLiquidRequired() {
        return 0;
    }

    public int getBufferCapacity() {
        return CAPACITY / 10;
    }

    public void setActive() {
        startCycle();
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Does nothing here; Blood Magic holds back the altar's next cycle by the given amount.
     */
    public void requestPauseAfterCrafting(int amount) {
    }

    public int getChargingRate() {
        return 0;
    }

    public int getTotalCharge() {
        return 0;
    }

    public int getChargingFrequency() {
        return 20;
    }

    public AltarTier getCurrentTierDisplayed() {
        return currentTierDisplayed;
    }

    public boolean setCurrentTierDisplayed(AltarTier tier) {
        boolean changed = currentTierDisplayed != tier;
        currentTierDisplayed = tier;
        return changed;
    }

    public int getAnalogSignalStrength(int redstoneMode) {
        return redstoneMode == 0 ? fluid * 15 / CAPACITY : 0;
    }

    public FluidStack getFluid() {
        return fluid == 0 ? FluidStack.EMPTY : new FluidStack(fluid);
    }

    public int fill(FluidStack resource, boolean doFill) {
        int filled = Math.min(resource.getAmount(), CAPACITY - fluid);
        if (doFill) {
            fluid += filled;
        }
        return filled;
    }

    public FluidStack drain(FluidStack resource, boolean doDrain) {
        return drain(resource.getAmount(), doDrain);
    }

    public FluidStack drain(int maxDrain, boolean doDrain) {
        int drained = Math.min(maxDrain, fluid);
        if (doDrain) {
            fluid -= drained;
        }
        return drained == 0 ? FluidStack.EMPTY : new FluidStack(drained);
    }

    public AltarUpgrade getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(AltarUpgrade upgrade) {
        this.upgrade = upgrade;
    }

    public boolean hasDemonBlood() {
        return demonBloodDuration > 0;
    }

    public void addToDemonBloodDuration(int duration) {
        demonBloodDuration += duration;
    }

    public void decrementDemonBlood() {
        demonBloodDuration = Math.max(0, demonBloodDuration - 1);
    }
}
