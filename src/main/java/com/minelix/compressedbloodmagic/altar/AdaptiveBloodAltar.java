/*
 * Runs a Blood Magic altar in two modes: until CompressionScanner reports a level above zero every
 * call defers to the BloodAltar superclass, and afterwards the class keeps its own blood, buffer
 * and charge totals as BloodAmount values that can exceed the int range. checkTier rescans the
 * structure, rebuilds upgrade multipliers, recomputes capacities from cached BigInteger fractions
 * scaled by the compression factor, and clamps stored amounts. update drives each server tick:
 * buffer transfers, charging, periodic cycle restarts, then crafting or orb filling in
 * updateAltar. Most accessors call isCompressedMode first, which can itself trigger checkTier.
 */
package com.minelix.compressedbloodmagic.altar;

import com.minelix.compressedbloodmagic.block.CompressionMath;
import com.minelix.compressedbloodmagic.number.BloodAmount;
import com.minelix.compressedbloodmagic.number.BloodAmountDisplayFormatter;

import dev.gugugaga233.fluxnetworksultimateaddon.impl.api.energy.AbsoluteInteger;

import icu.kudikan.parallelapi.ParallelNumbers;

import java.math.BigInteger;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RedstoneLampBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.items.ItemHandlerHelper;

import wayoftime.bloodmagic.altar.AltarTier;
import wayoftime.bloodmagic.altar.AltarUpgrade;
import wayoftime.bloodmagic.altar.AltarUtil;
import wayoftime.bloodmagic.altar.BloodAltar;
import wayoftime.bloodmagic.api.event.BloodMagicCraftedEvent;
import wayoftime.bloodmagic.block.enums.BloodRuneType;
import wayoftime.bloodmagic.common.item.BloodOrb;
import wayoftime.bloodmagic.common.item.IBindable;
import wayoftime.bloodmagic.common.item.IBloodOrb;
import wayoftime.bloodmagic.common.tile.TileAltar;
import wayoftime.bloodmagic.core.data.Binding;
import wayoftime.bloodmagic.core.data.SoulNetwork;
import wayoftime.bloodmagic.impl.BloodMagicAPI;
import wayoftime.bloodmagic.recipe.RecipeBloodAltar;
import wayoftime.bloodmagic.util.helper.NetworkHelper;

/**
 * Shadows the superclass state with its own fields in compressed mode; the inherited isActive flag
 * is the one superclass field used directly by both modes.
 */
public final class AdaptiveBloodAltar extends BloodAltar {
    private final TileAltar tile;

    /**
     * Assigned true only on detection in checkTier or when a tag carrying cbmCompressionLevel is
     * loaded; nothing in this class sets it back to false.
     */
    private boolean compressed;
    /**
     * Zero outside compressed mode, otherwise kept within 1..MAX_COMPRESSION_LEVEL. Level 1 keeps
     * amounts as longs, level 2 and up promotes them to absolute integers through setStorageMode.
     */
    private int compressionLevel;
    /**
     * Tick counter behind every modulo schedule in update and the particle throttling; it is saved
     * with the tag.
     */
    private int internalCounter;

    private AltarTier altarTier = AltarTier.ONE;
    private AltarUpgrade upgrade;

    /**
     * blood is the main tank, input and output are the two buffers bounded by bufferCapacity, and
     * totalCharge is the charge pool bounded by maxCharge; their storage mode follows
     * compressionLevel.
     */
    private BloodAmount blood = BloodAmount.longValue(0L);
    private BloodAmount input = BloodAmount.longValue(0L);
    private BloodAmount output = BloodAmount.longValue(0L);
    private BloodAmount capacity = BloodAmount.longValue(10000L);
    private BloodAmount bufferCapacity = BloodAmount.longValue(1000L);
    private BloodAmount totalCharge = BloodAmount.longValue(0L);
    private BloodAmount maxCharge = BloodAmount.longValue(0L);

    /**
     * Blood drawn so far toward the current recipe, held as a long because the requirement is
     * syphon times stack count.
     */
    private long progress;
    private int liquidRequired;
    private boolean canBeFilled;
    private int consumptionRate;
    private int drainRate;

    private float consumptionMultiplier;
    private float efficiencyMultiplier = 1;
    private float sacrificeEfficiencyMultiplier;
    private float selfSacrificeEfficiencyMultiplier;
    private float capacityMultiplier = 1;
    private float orbCapacityMultiplier = 1;
    /**
     * Exact capacity multiplier as numerator over denominator, equal to 1 until
     * setExactCapacityMultiplier runs.
     */
    private BigInteger capacityMultiplierNumerator = BigInteger.ONE;
    private BigInteger capacityMultiplierDenominator = BigInteger.ONE;
    /**
     * Integer.MIN_VALUE marks a value never computed; real rune counts are clamped to zero or
     * more, so the sentinel cannot match one and the first computation always runs.
     */
    private int exactCapacityRunes = Integer.MIN_VALUE;
    private int exactAugmentedCapacityRunes = Integer.MIN_VALUE;
    /**
     * Inputs that capacity and bufferCapacity were last built from; refreshExactStorage skips work
     * while they match.
     */
    private int cachedCapacityRunes = Integer.MIN_VALUE;
    private int cachedAugmentedCapacityRunes = Integer.MIN_VALUE;
    private int cachedCapacityCompressionLevel = Integer.MIN_VALUE;
    private AbsoluteInteger cachedScaledCapacity;
    private AbsoluteInteger cachedScaledBufferCapacity;
    /**
     * Inputs that maxCharge was last built from, checked by refreshMaxCharge and reset when
     * upgrades are cleared.
     */
    private int cachedMaxCapacityRunes = Integer.MIN_VALUE;
    private int cachedMaxAugmentedCapacityRunes = Integer.MIN_VALUE;
    private int cachedMaxChargingLevel = Integer.MIN_VALUE;
    private int cachedMaxChargeCompressionLevel = Integer.MIN_VALUE;
    private AbsoluteInteger cachedScaledMaxCharge;
    /**
     * Formatted capacity text, rebuilt lazily after refreshExactStorage clears it.
     */
    private String exactCapacityDisplayCache;
    private float dislocationMultiplier = 1;
    private int accelerationUpgrades;
    private int lockdownDuration;
    private int demonBloodDuration;
    private int chargingRate;
    /**
     * Ticks between charging steps; getChargingFrequency never reports less than 1.
     */
    private int chargingFrequency = 20;
    /**
     * Ticks to wait before the next cycle starts; counted down in updateAltar while idle and set
     * to 30 after each craft.
     */
    private int cooldownAfterCrafting = 60;

    private RecipeBloodAltar recipe;
    private AltarTier currentTierDisplayed = AltarTier.ONE;

    public AdaptiveBloodAltar(TileAltar tile) {
        super(tile);
        this.tile = tile;
    }

    public boolean isCompressedMode() {
        // The scan runs on every call, so each accessor below pays for it; the full checkTier only
        // runs when a level is found and the mode was off or the level differs. A scan returning
        // zero leaves the current mode as it is.
        var level = tile.m_58904_();

        if (level != null) {
            var detectedLevel = CompressionScanner.findEffectiveLevel(level, tile.m_58899_());
            if (detectedLevel > 0 && (!compressed || compressionLevel != detectedLevel)) {
                checkTier();
            }
        }

        return compressed;
    }

    public int getCompressionLevel() {
        return compressionLevel;
    }

    public BloodAmount getExactBloodAmount() {
        // Outside compressed mode the superclass int amount is wrapped; the buffers have no exact
        // counterpart there and report zero.
        return isCompressedMode() ? blood.copy() : BloodAmount.longValue(super.getFluidAmount());
    }

    public BloodAmount getExactCapacity() {
        return isCompressedMode() ? capacity.copy() : BloodAmount.longValue(super.getCapacity());
    }

    public BloodAmount getExactInputAmount() {
        return isCompressedMode() ? input.copy() : BloodAmount.longValue(0L);
    }

    public BloodAmount getExactOutputAmount() {
        return isCompressedMode() ? output.copy() : BloodAmount.longValue(0L);
    }

    @Override
    public void readFromNBT(CompoundTag tag) {
        // The presence of cbmCompressionLevel decides the format; tags without it go to the
        // superclass and leave the compressed flag unchanged.
        if (!tag.m_128441_("cbmCompressionLevel")) {
            super.readFromNBT(tag);
            return;
        }

        compressed = true;
        // A stored level of 0 or below still loads as level 1, and one above the maximum loads as
        // the maximum.
        compressionLevel = Math.min(CompressionMath.MAX_COMPRESSION_LEVEL,
                Math.max(1, tag.m_128451_("cbmCompressionLevel")));
        // Switches the mode of the current amounts before the loaded ones below replace them.
        setStorageMode(compressionLevel);
        internalCounter = tag.m_128451_("internalCounter");
        // Names that do not match an AltarTier fall back to ONE through readTier.
        altarTier = readTier(tag, "upgradeLevel", AltarTier.ONE);
        currentTierDisplayed = readTier(tag, "currentTierDisplayed", AltarTier.ONE);
        isActive = tag.m_128471_("isActive");
        liquidRequired = tag.m_128451_("liquidRequired");
        canBeFilled = tag.m_128471_("fillable");
        consumptionRate = tag.m_128451_("consumptionRate");
        drainRate = tag.m_128451_("drainRate");
        consumptionMultiplier = tag.m_128457_("consumptionMultiplier");
        efficiencyMultiplier = tag.m_128457_("efficiencyMultiplier");
        sacrificeEfficiencyMultiplier = tag.m_128457_("sacrificeMultiplier");
        selfSacrificeEfficiencyMultiplier = tag.m_128457_("selfSacrificeMultiplier");
        capacityMultiplier = tag.m_128457_("capacityMultiplier");
        orbCapacityMultiplier = tag.m_128457_("orbCapacityMultiplier");
        dislocationMultiplier = tag.m_128457_("dislocationMultiplier");
        progress = tag.m_128454_("progressLong");
        lockdownDuration = tag.m_128451_("lockdownDuration");
        accelerationUpgrades = tag.m_128451_("accelerationUpgrades");
        demonBloodDuration = tag.m_128451_("demonBloodDuration");
        cooldownAfterCrafting = tag.m_128451_("cooldownAfterCrafting");
        chargingRate = tag.m_128451_("chargeRate");
        chargingFrequency = tag.m_128451_("chargeFrequency");
        // Each amount is loaded with the compression level so it arrives in the matching storage
        // mode.
        blood = BloodAmount.load(tag, "bloodAmount", compressionLevel);
        input = BloodAmount.load(tag, "inputAmountExact", compressionLevel);
        output = BloodAmount.load(tag, "outputAmountExact", compressionLevel);
        capacity = BloodAmount.load(tag, "capacityExact", compressionLevel);
        bufferCapacity = BloodAmount.load(tag, "bufferCapacityExact", compressionLevel);
        totalCharge = BloodAmount.load(tag, "totalChargeExact", compressionLevel);
        maxCharge = BloodAmount.load(tag, "maxChargeExact", compressionLevel);
    }

    @Override
    public void writeToNBT(CompoundTag tag) {
        // isCompressedMode may run checkTier first, so the totals saved are the clamped ones. Each
        // key written here is read back by readFromNBT, and cbmCompressionLevel is what marks the
        // tag as compressed on load.
        if (!isCompressedMode()) {
            super.writeToNBT(tag);
            return;
        }

        tag.m_128405_("cbmCompressionLevel", compressionLevel);
        tag.m_128405_("internalCounter", internalCounter);
        tag.m_128359_("upgradeLevel", altarTier.name());
        tag.m_128379_("isActive", isActive);
        tag.m_128405_("liquidRequired", liquidRequired);
        tag.m_128379_("fillable", canBeFilled);
        tag.m_128405_("consumptionRate", consumptionRate);
        tag.m_128405_("drainRate", drainRate);
        tag.m_128350_("consumptionMultiplier", consumptionMultiplier);
        tag.m_128350_("efficiencyMultiplier", efficiencyMultiplier);
        tag.m_128350_("sacrificeMultiplier", sacrificeEfficiencyMultiplier);
        tag.m_128350_("selfSacrificeMultiplier", selfSacrificeEfficiencyMultiplier);
        tag.m_128350_("capacityMultiplier", capacityMultiplier);
        tag.m_128350_("orbCapacityMultiplier", orbCapacityMultiplier);
        tag.m_128350_("dislocationMultiplier", dislocationMultiplier);
        tag.m_128356_("progressLong", progress);
        tag.m_128405_("lockdownDuration", lockdownDuration);
        tag.m_128405_("accelerationUpgrades", accelerationUpgrades);
        tag.m_128405_("demonBloodDuration", demonBloodDuration);
        tag.m_128405_("cooldownAfterCrafting", cooldownAfterCrafting);
        tag.m_128405_("chargeRate", chargingRate);
        tag.m_128405_("chargeFrequency", chargingFrequency);
        tag.m_128359_("currentTierDisplayed", currentTierDisplayed.name());
        blood.save(tag, "bloodAmount");
        input.save(tag, "inputAmountExact");
        output.save(tag, "outputAmountExact");
        capacity.save(tag, "capacityExact");
        bufferCapacity.save(tag, "bufferCapacityExact");
        totalCharge.save(tag, "totalChargeExact");
        maxCharge.save(tag, "maxChargeExact");
    }

    /**
     * AltarTier.valueOf throws IllegalArgumentException for a name it does not know; that case
     * returns the fallback instead.
     */
    private static AltarTier readTier(CompoundTag tag, String key, AltarTier fallback) {
        try {
            return AltarTier.valueOf(tag.m_128461_(key));
        } catch (IllegalArgumentException ignored) {
            return fallback;
        }
    }

    /**
     * From level 2 every amount is promoted to absolute form so scaling by the compression factor
     * is not bounded by a long; below that each amount goes through demoteToLongIfFits.
     */
    private void setStorageMode(int level) {
        if (level >= 2) {
            blood.promoteToAbsolute();
            input.promoteToAbsolute();
            output.promoteToAbsolute();
            capacity.promoteToAbsolute();
            bufferCapacity.promoteToAbsolute();
            totalCharge.promoteToAbsolute();
            maxCharge.promoteToAbsolute();
            return;
        }

        blood.demoteToLongIfFits();
        input.demoteToLongIfFits();
        output.demoteToLongIfFits();
        capacity.demoteToLongIfFits();
        bufferCapacity.demoteToLongIfFits();
        totalCharge.demoteToLongIfFits();
        maxCharge.demoteToLongIfFits();
    }

    @Override
    public void startCycle() {
        if (!isCompressedMode()) {
            super.startCycle();
            return;
        }

        // checkTier runs before the recipe lookup so the tier gate below uses the freshly scanned
        // tier.
        notifyBlock();
        checkTier();

        if (!isActive) {
            // A cycle that was not running starts from zero progress; an active one keeps what it
            // has accumulated.
            progress = 0;
        }

        // With neither blood nor charge nothing can advance, so the altar goes idle and the cycle
        // stops here.
        if (!blood.isPositive() && !totalCharge.isPositive()) {
            isActive = false;
            return;
        }

        var item = tile.m_8020_(0);
        if (!item.m_41619_()) {
            var found = BloodMagicAPI.INSTANCE.getRecipeRegistrar().getBloodAltar(tile.m_58904_(), item);
            // Recipes are matched before orbs and gated by tier ordinal: a recipe with minimum
            // tier 2 needs an altarTier ordinal of 2 or more. Syphon, consume and drain rates are
            // copied into fields so later ticks do not look the recipe up again.
            if (found != null && found.getMinimumTier() <= altarTier.ordinal()) {
                isActive = true;
                recipe = found;
                liquidRequired = found.getSyphon();
                consumptionRate = found.getConsumeRate();
                drainRate = found.getDrainRate();
                canBeFilled = false;
                return;
            }
            // An orb with no matching recipe switches to fill mode, where updateAltar feeds the
            // binding's soul network instead of crafting.
            if (item.m_41720_() instanceof IBloodOrb) {
                isActive = true;
                canBeFilled = true;
                recipe = null;
                return;
            }
        }

        isActive = false;
        recipe = null;
    }

    @Override
    public void update() {
        if (!isCompressedMode()) {
            super.update();
            return;
        }

        // Ticking only proceeds with a level present and f_46443_ unset.
        var world = tile.m_58904_();
        if (world == null || world.f_46443_) {
            return;
        }

        internalCounter++;
        // Lockdown counts down once per tick; while it is above zero, sacrificialDaggerCall routes
        // blood into the input buffer.
        if (lockdownDuration > 0) {
            lockdownDuration--;
        }

        // Every 20 ticks each of the six neighbours gets onNeighborChange so adjacent blocks can
        // react to the altar.
        if (internalCounter % 20 == 0) {
            var pos = tile.m_58899_();
            for (Direction direction : Direction.values()) {
                var neighbor = pos.m_121945_(direction);
                var state = world.m_8055_(neighbor);
                state.m_60734_().onNeighborChange(state, world, neighbor, pos);
            }
        }

        // The transfer period shortens by one tick per acceleration rune down to every tick: three
        // runes give a transfer every 17 ticks.
        if (internalCounter % Math.max(20 - accelerationUpgrades, 1) == 0) {
            // Each direction moves at most floor(20 × dislocationMultiplier): two displacement
            // runes give 1.44 and 28 units. Input enters the main tank limited by its free space,
            // then blood leaves to the output limited by the output buffer's free space.
            long syphonMax = safePositiveLong(20.0 * dislocationMultiplier);
            long movedIn = Math.min(syphonMax, Math.min(availableLong(capacity, blood, syphonMax),
                    input.toLongSaturated()));
            if (movedIn > 0) {
                input.subtract(movedIn);
                blood.add(movedIn);
            }
            long movedOut = Math.min(syphonMax, Math.min(availableLong(bufferCapacity, output, syphonMax),
                    blood.toLongSaturated()));
            if (movedOut > 0) {
                blood.subtract(movedOut);
                output.add(movedOut);
            }
            notifyBlock();
        }

        // Charging happens only while idle: every chargingFrequency ticks up to chargingRate blood
        // moves into totalCharge, limited by the blood present and the room left below maxCharge.
        if (getChargingFrequency() > 0 && internalCounter % getChargingFrequency() == 0 && !isActive) {
            long chargeInput = Math.min(chargingRate, Math.min(blood.toLongSaturated(),
                    availableLong(maxCharge, totalCharge, chargingRate)));
            if (chargeInput > 0) {
                blood.subtract(chargeInput);
                totalCharge.add(chargeInput);
                notifyBlock();
            }
        }

        // Every 100 ticks the cycle is re-evaluated, unless the altar is idle and still cooling
        // down.
        if (internalCounter % 100 == 0 && (isActive || cooldownAfterCrafting <= 0)) {
            startCycle();
        }

        updateAltar();
    }

    private void updateAltar() {
        // A redstone pulse set by a craft is cleared on the next tick, so it lasts one tick.
        if (tile.getOutputState()) {
            tile.setOutputState(false);
        }

        // While idle the cooldown counts down and the next cycle starts as soon as it reaches
        // zero.
        if (!isActive) {
            if (cooldownAfterCrafting > 0 && --cooldownAfterCrafting <= 0) {
                startCycle();
            }
            return;
        }

        // Being active with neither a recipe nor fill mode is resolved by restarting the cycle.
        if (!canBeFilled && recipe == null) {
            startCycle();
            return;
        }

        var item = tile.m_8020_(0);
        // Nothing is processed while m_41619_ holds for the stack.
        if (item.m_41619_()) {
            return;
        }

        var world = tile.m_58904_();
        var pos = tile.m_58899_();
        // Fill mode is handled entirely by updateOrb.
        if (canBeFilled) {
            updateOrb(item, world, pos);
            notifyBlock();
            return;
        }

        // The cost covers the whole stack: 500 syphon on 4 items requires 2000; the long cast
        // keeps the product from overflowing int.
        long required = (long) liquidRequired * item.m_41613_();
        boolean operated = false;
        long remaining = Math.max(0L, required - progress);
        // Stored charge is spent first, with no per-tick limit, up to whatever is still required.
        if (remaining > 0 && totalCharge.isPositive()) {
            long drained = Math.min(remaining, totalCharge.toLongSaturated());
            if (drained > 0) {
                totalCharge.subtract(drained);
                progress += drained;
                operated = true;
            }
        }
        remaining = Math.max(0L, required - progress);
        // Blood then covers the remainder at consumptionRate × (1 + consumptionMultiplier) per
        // tick; a rate of 5 with two speed runes (0.4) draws 7.
        if (remaining > 0 && blood.isPositive()) {
            long perTick = safePositiveLong(consumptionRate * (1.0 + consumptionMultiplier));
            long drained = Math.min(remaining, Math.min(perTick, blood.toLongSaturated()));
            if (drained > 0) {
                blood.subtract(drained);
                progress += drained;
                operated = true;
                spawnCraftParticle(world, pos);
            }
        } else if (!operated && progress > 0) {
            progress = Math.max(0L, progress - safePositiveLong(efficiencyMultiplier * drainRate));
            if (world instanceof ServerLevel server) {
                server.m_8767_(ParticleTypes.f_123762_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0,
                        pos.m_123343_() + 0.5, 1, 0.1, 0.0, 0.1, 0.0);
            }
        }

        // Completion needs progress added this tick. The output count matches the input stack
        // count, the crafted event may replace the result before it is put in the slot, and a
        // redstone lamp directly below gets a pulse.
        if (operated && progress >= required) {
            var result = ItemHandlerHelper.copyStackWithSize(recipe.getOutput(), item.m_41613_());
            var event = new BloodMagicCraftedEvent.Altar(result, item.m_41777_());
            MinecraftForge.EVENT_BUS.post(event);
            tile.m_6836_(0, event.getOutput());
            if (world.m_8055_(pos.m_7495_()).m_60734_() instanceof RedstoneLampBlock) {
                tile.setOutputState(true);
            }
            progress = 0;
            // After a craft the altar idles 30 ticks before the cooldown path starts the next
            // cycle.
            cooldownAfterCrafting = 30;
            isActive = false;
            recipe = null;
            if (world instanceof ServerLevel server) {
                server.m_8767_(DustParticleOptions.f_123656_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0,
                        pos.m_123343_() + 0.5, 40, 0.3, 0.0, 0.3, 0.0);
            }
        }
        notifyBlock();
    }

    /**
     * Pushes up to the orb's boosted fill rate from the main tank into the binding's soul network,
     * capped at the orb capacity times orbCapacityMultiplier; only the amount network.add reports
     * as accepted is taken from blood. Nothing happens when the item is not both an orb and
     * bindable, lacks an orb or binding, or the tank is empty.
     */
    private void updateOrb(ItemStack stack, Level world, BlockPos pos) {
        if (!(stack.m_41720_() instanceof IBloodOrb orbItem && stack.m_41720_() instanceof IBindable bindable)) {
            return;
        }
        var orb = orbItem.getOrb(stack);
        var binding = bindable.getBinding(stack);
        if (orb == null || binding == null || !blood.isPositive()) {
            return;
        }
        // Example: a fill rate of 20 with two speed runes gives 28 per tick, and available never
        // exceeds the blood held.
        int fillRate = safeInt(orb.getFillRate() * (1.0 + consumptionMultiplier));
        int available = (int) Math.min(Integer.MAX_VALUE, Math.min(fillRate, blood.toLongSaturated()));
        int maxOrb = safeInt(orb.getCapacity() * orbCapacityMultiplier);
        var network = NetworkHelper.getSoulNetwork(binding);
        if (network == null || available <= 0) {
            return;
        }
        int drained = network.add(available, maxOrb);
        if (drained > 0) {
            blood.subtract(drained);
            if (world instanceof ServerLevel server && internalCounter % 4 == 0) {
                server.m_8767_(ParticleTypes.f_123746_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0,
                        pos.m_123343_() + 0.5, 1, 0.0, 0.0, 0.0, 0.001);
            }
        }
    }

    @Override
    public void checkTier() {
        // Detection can switch compressed mode on and change the level, but a scan of zero keeps
        // the mode and the previous level once compressed.
        int detectedLevel = CompressionScanner.findEffectiveLevel(tile.m_58904_(), tile.m_58899_());
        if (detectedLevel > 0) {
            compressed = true;
            compressionLevel = Math.min(CompressionMath.MAX_COMPRESSION_LEVEL, Math.max(detectedLevel, 1));
        }

        // Never compressed: the level is reset and the superclass does its own tier check.
        if (!compressed) {
            compressionLevel = 0;
            super.checkTier();
            return;
        }

        // setStorageMode runs again at the end because calculateUpgradeStats and
        // refreshExactStorage may replace capacity, bufferCapacity, maxCharge and totalCharge with
        // new objects, and the final pass brings all seven amounts in line with the level.
        setStorageMode(compressionLevel);
        altarTier = AltarUtil.getTier(tile.m_58904_(), tile.m_58899_());
        upgrade = CompressionScanner.getEffectiveUpgrades(
                tile.m_58904_(), tile.m_58899_(), altarTier, compressionLevel);
        // Order matters: calculateUpgradeStats sets the exact capacity fraction that
        // refreshExactStorage reads.
        calculateUpgradeStats();
        refreshExactStorage();
        // clampTo bounds each amount by its rebuilt limit, so removing capacity upgrades can cut
        // stored totals.
        blood.clampTo(capacity);
        input.clampTo(bufferCapacity);
        output.clampTo(bufferCapacity);
        totalCharge.clampTo(maxCharge);
        setStorageMode(compressionLevel);
        notifyBlock();
    }

    private void calculateUpgradeStats() {
        // Tier ONE or no upgrade data resets each multiplier to its neutral value and drops all
        // stored charge; the fraction (0 + 5) / 5 gives a capacity multiplier of 1.
        if (altarTier == AltarTier.ONE || upgrade == null) {
            upgrade = null;
            consumptionMultiplier = 0;
            efficiencyMultiplier = 1;
            sacrificeEfficiencyMultiplier = 0;
            selfSacrificeEfficiencyMultiplier = 0;
            capacityMultiplier = 1;
            setExactCapacityMultiplier(0, 0);
            orbCapacityMultiplier = 1;
            dislocationMultiplier = 1;
            accelerationUpgrades = 0;
            chargingFrequency = 20;
            chargingRate = 0;
            // maxCharge and totalCharge are replaced and zeroed, and the max-charge cache keys are
            // reset so the next upgraded pass recomputes maxCharge.
            maxCharge = BloodAmount.fromCompressionLevel(compressionLevel);
            maxCharge.set(0L);
            cachedMaxCapacityRunes = Integer.MIN_VALUE;
            cachedMaxAugmentedCapacityRunes = Integer.MIN_VALUE;
            cachedMaxChargingLevel = Integer.MIN_VALUE;
            cachedMaxChargeCompressionLevel = Integer.MIN_VALUE;
            totalCharge = BloodAmount.fromCompressionLevel(compressionLevel);
            totalCharge.set(0L);
            return;
        }

        // Per-rune formulas: speed adds 0.2 each, efficiency multiplies by 0.85 per rune (two
        // runes give 0.7225), sacrifice and self-sacrifice add 0.1 each, displacement multiplies
        // by 1.2 per rune, and orb runes add 2 percent each.
        accelerationUpgrades = upgrade.getLevel(BloodRuneType.ACCELERATION);
        consumptionMultiplier = (float) (0.2 * upgrade.getLevel(BloodRuneType.SPEED));
        efficiencyMultiplier = (float) Math.pow(0.85, upgrade.getLevel(BloodRuneType.EFFICIENCY));
        sacrificeEfficiencyMultiplier = (float) (0.1 * upgrade.getLevel(BloodRuneType.SACRIFICE));
        selfSacrificeEfficiencyMultiplier = (float) (0.1 * upgrade.getLevel(BloodRuneType.SELF_SACRIFICE));
        int cap = upgrade.getLevel(BloodRuneType.CAPACITY);
        int capAugmented = upgrade.getLevel(BloodRuneType.AUGMENTED_CAPACITY);
        setExactCapacityMultiplier(cap, capAugmented);
        capacityMultiplier = legacyCapacityMultiplier(cap, capAugmented);
        dislocationMultiplier = (float) Math.pow(1.2, upgrade.getLevel(BloodRuneType.DISPLACEMENT));
        orbCapacityMultiplier = (float) (1.0 + 0.02 * upgrade.getLevel(BloodRuneType.ORB));
        // Charging shares the acceleration period; its rate is 10 per charging rune scaled by half
        // the speed bonus, so 4 charging and 2 speed runes give 10 × 4 × 1.2 = 48.
        chargingFrequency = Math.max(20 - accelerationUpgrades, 1);
        chargingRate = safeInt(10.0 * upgrade.getLevel(BloodRuneType.CHARGING)
                * (1.0 + consumptionMultiplier / 2.0));
        refreshMaxCharge(cap, capAugmented, upgrade.getLevel(BloodRuneType.CHARGING));
        // An absolute maxCharge pulls totalCharge into absolute form before the clamp compares
        // them.
        if (totalCharge.mode() != maxCharge.mode() && maxCharge.isAbsolute()) {
            totalCharge.promoteToAbsolute();
        }
        totalCharge.clampTo(maxCharge);
    }

    /**
     * Rebuilds capacity and bufferCapacity only when the exact rune counts or compressionLevel
     * changed since the last build.
     */
    private void refreshExactStorage() {
        if (cachedCapacityRunes == exactCapacityRunes
                && cachedAugmentedCapacityRunes == exactAugmentedCapacityRunes
                && cachedCapacityCompressionLevel == compressionLevel) {
            return;
        }

        // Bases are 10000 for the tank and 1000 for each buffer, multiplied by the rune fraction
        // with truncating integer division.
        BigInteger baseCapacity = exactBaseCapacity(10_000L);
        BigInteger baseBuffer = exactBaseCapacity(1_000L);
        // At level 1 the base is scaled by factorLong(1) into a saturating long; higher levels
        // multiply by BASE to the power of the level in exact arithmetic.
        if (compressionLevel == 1) {
            capacity = BloodAmount.longValue(scaleLongSafely(toLongSaturated(baseCapacity), 1));
            bufferCapacity = BloodAmount.longValue(scaleLongSafely(toLongSaturated(baseBuffer), 1));
            cachedScaledCapacity = null;
            cachedScaledBufferCapacity = null;
        } else {
            cachedScaledCapacity = scaleExact(baseCapacity, compressionLevel);
            cachedScaledBufferCapacity = scaleExact(baseBuffer, compressionLevel);
            capacity = BloodAmount.absoluteValue(cachedScaledCapacity);
            bufferCapacity = BloodAmount.absoluteValue(cachedScaledBufferCapacity);
        }
        cachedCapacityRunes = exactCapacityRunes;
        cachedAugmentedCapacityRunes = exactAugmentedCapacityRunes;
        cachedCapacityCompressionLevel = compressionLevel;
        // Capacity changed, so the formatted text is rebuilt on the next request.
        exactCapacityDisplayCache = null;
    }

    /**
     * Same caching scheme as refreshExactStorage, also keyed on the charging level; the two rune
     * counts serve only as cache keys because the fraction already carries them.
     */
    private void refreshMaxCharge(int capacityRunes, int augmentedCapacityRunes, int chargingLevel) {
        if (cachedMaxCapacityRunes == capacityRunes
                && cachedMaxAugmentedCapacityRunes == augmentedCapacityRunes
                && cachedMaxChargingLevel == chargingLevel
                && cachedMaxChargeCompressionLevel == compressionLevel) {
            return;
        }

        BigInteger baseMaxCharge = exactMaxChargeBase(chargingLevel);
        if (compressionLevel == 1) {
            maxCharge = BloodAmount.longValue(scaleLongSafely(toLongSaturated(baseMaxCharge), 1));
            cachedScaledMaxCharge = null;
        } else {
            cachedScaledMaxCharge = scaleExact(baseMaxCharge, compressionLevel);
            maxCharge = BloodAmount.absoluteValue(cachedScaledMaxCharge);
        }
        cachedMaxCapacityRunes = capacityRunes;
        cachedMaxAugmentedCapacityRunes = augmentedCapacityRunes;
        cachedMaxChargingLevel = chargingLevel;
        cachedMaxChargeCompressionLevel = compressionLevel;
    }

    /**
     * Formats lazily and reuses the string until refreshExactStorage clears it.
     */
    public String getExactCapacityDisplay() {
        if (!isCompressedMode()) {
            return Integer.toString(super.getCapacity());
        }
        if (exactCapacityDisplayCache == null) {
            exactCapacityDisplayCache = BloodAmountDisplayFormatter.compact(capacity);
        }
        return exactCapacityDisplayCache;
    }

    /**
     * Stores (1 + 0.2c) × 1.075^a as an exact fraction: numerator 43^a × (c + 5), denominator 40^a
     * × 5. With c = 3 and a = 1 that is 344/200 = 1.72, so the tank base becomes 17200. Negative
     * counts count as zero, and unchanged counts skip the BigInteger powers.
     */
    private void setExactCapacityMultiplier(int capacityRunes, int augmentedCapacityRunes) {
        int normalizedCapacityRunes = Math.max(0, capacityRunes);
        int normalizedAugmentedRunes = Math.max(0, augmentedCapacityRunes);
        if (exactCapacityRunes == normalizedCapacityRunes && exactAugmentedCapacityRunes == normalizedAugmentedRunes) {
            return;
        }

        BigInteger augmentedNumerator = BigInteger.valueOf(43).pow(normalizedAugmentedRunes);
        BigInteger augmentedDenominator = BigInteger.valueOf(40).pow(normalizedAugmentedRunes);
        capacityMultiplierNumerator = augmentedNumerator.multiply(BigInteger.valueOf(normalizedCapacityRunes + 5L));
        capacityMultiplierDenominator = augmentedDenominator.multiply(BigInteger.valueOf(5L));
        exactCapacityRunes = normalizedCapacityRunes;
        exactAugmentedCapacityRunes = normalizedAugmentedRunes;
    }

    /**
     * Applies the rune fraction to a base; non-positive bases give zero.
     */
    private BigInteger exactBaseCapacity(long base) {
        if (base <= 0) {
            return BigInteger.ZERO;
        }
        return capacityMultiplierNumerator.multiply(BigInteger.valueOf(base)).divide(capacityMultiplierDenominator);
    }

    /**
     * Charge capacity per charging rune is 1000 while the capacity multiplier is at most 2 and 500
     * × multiplier above that, so both branches agree at exactly 2. With 10 capacity runes (15/5 =
     * 3) and 4 charging runes: 15 × 2000 / 5 = 6000.
     */
    private BigInteger exactMaxChargeBase(int chargingLevel) {
        if (chargingLevel <= 0) {
            return BigInteger.ZERO;
        }

        if (capacityMultiplierNumerator.compareTo(capacityMultiplierDenominator.shiftLeft(1)) <= 0) {
            return BigInteger.valueOf(1_000L).multiply(BigInteger.valueOf(chargingLevel));
        }

        return capacityMultiplierNumerator
                .multiply(BigInteger.valueOf(500L).multiply(BigInteger.valueOf(chargingLevel)))
                .divide(capacityMultiplierDenominator);
    }

    /**
     * Multiplies by BASE raised to the level, with negative levels counted as zero; null or
     * non-positive bases give an absolute zero.
     */
    private static AbsoluteInteger scaleExact(BigInteger base, int compressionLevel) {
        if (base == null || base.signum() <= 0) {
            return ParallelNumbers.valueOf(0L);
        }
        var factor = BigInteger.valueOf(CompressionMath.BASE).pow(Math.max(0, compressionLevel));
        return AbsoluteInteger.fromBigInteger(base.multiply(factor));
    }

    /**
     * Clamps into 0..Long.MAX_VALUE; null and negative values become 0.
     */
    private static long toLongSaturated(BigInteger value) {
        if (value == null || value.signum() <= 0) {
            return 0L;
        }
        var maximum = BigInteger.valueOf(Long.MAX_VALUE);
        return value.compareTo(maximum) >= 0 ? Long.MAX_VALUE : value.longValue();
    }

    /**
     * Float form of the same capacity multiplier, stored in capacityMultiplier and saved with the
     * tag; overflowing or non-finite results are pinned to Float.MAX_VALUE.
     */
    private static float legacyCapacityMultiplier(int capacityRunes, int augmentedCapacityRunes) {
        double value = (1.0 + 0.2 * Math.max(0, capacityRunes))
                * Math.pow(1.075, Math.max(0, augmentedCapacityRunes));
        if (!Double.isFinite(value) || value >= Float.MAX_VALUE) {
            return Float.MAX_VALUE;
        }
        return value <= 0.0 ? 0.0f : (float) value;
    }

    /**
     * Truncates toward zero into 0..Integer.MAX_VALUE; any non-finite value, NaN included, maps to
     * the maximum.
     */
    private static int safeInt(double value) {
        if (!Double.isFinite(value) || value >= Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return value <= 0.0 ? 0 : (int) value;
    }

    /**
     * Multiplies by factorLong(level), returning Long.MAX_VALUE instead of overflowing;
     * non-positive bases give 0.
     */
    private static long scaleLongSafely(long base, int compressionLevel) {
        long factor = CompressionMath.factorLong(compressionLevel);
        if (base <= 0L) {
            return 0L;
        }
        if (base > Long.MAX_VALUE / factor) {
            return Long.MAX_VALUE;
        }
        return base * factor;
    }

    /**
     * Truncates toward zero into 0..Long.MAX_VALUE; any non-finite value, NaN included, maps to
     * the maximum.
     */
    private static long safePositiveLong(double value) {
        if (!Double.isFinite(value) || value >= Long.MAX_VALUE) {
            return Long.MAX_VALUE;
        }
        return value <= 0.0 ? 0L : (long) value;
    }

    /**
     * Returns how much of requested fits between current and maximum, never more than requested
     * and never negative. Long-mode maximums subtract saturated values; absolute maximums first
     * test whether current + requested still fits and return requested, otherwise the exact gap
     * saturated to a long. Example: maximum 100, current 70, requested 50 gives 30.
     */
    private static long availableLong(BloodAmount maximum, BloodAmount current, long requested) {
        if (maximum == null || current == null || requested <= 0) {
            return 0;
        }
        if (maximum.compareTo(current) <= 0) {
            return 0;
        }
        if (!maximum.isAbsolute()) {
            long available = maximum.toLongSaturated() - current.toLongSaturated();
            return Math.min(requested, Math.max(0L, available));
        }

        var currentExact = current.toAbsoluteCopy();
        var requestedMaximum = currentExact.copy();
        requestedMaximum.add(requested);
        if (maximum.compareToAbsolute(requestedMaximum) >= 0) {
            return requested;
        }

        var difference = maximum.toAbsoluteCopy();
        difference.subtract(currentExact);
        return Math.min(requested, ParallelNumbers.toLongSaturated(difference));
    }

    /**
     * Free main-tank space as an absolute integer, zero when the tank is full or over capacity.
     */
    private AbsoluteInteger availableExact() {
        if (capacity.compareTo(blood) <= 0) {
            return ParallelNumbers.valueOf(0L);
        }
        var difference = capacity.toAbsoluteCopy();
        difference.subtract(blood.toAbsoluteCopy());
        return difference;
    }

    /**
     * Emits one dust particle every fourth tick while blood is being consumed for a recipe.
     */
    private void spawnCraftParticle(Level world, BlockPos pos) {
        if (world instanceof ServerLevel server && internalCounter % 4 == 0) {
            server.m_8767_(DustParticleOptions.f_123656_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0,
                    pos.m_123343_() + 0.5, 1, 0.2, 0.0, 0.2, 0.0);
        }
    }

    /**
     * Called after most state changes, including each buffer transfer tick, to call m_6596_ and
     * then m_7260_ with the current state as both old and new state and flags 3.
     */
    private void notifyBlock() {
        tile.m_6596_();
        var world = tile.m_58904_();
        if (world != null) {
            var pos = tile.m_58899_();
            world.m_7260_(pos, world.m_8055_(pos), world.m_8055_(pos), 3);
        }
    }

    /**
     * Long wrapper over the exact version; the accepted amount is saturated back to a long.
     */
    public long fillExact(long amount, boolean simulate) {
        if (amount <= 0) {
            return 0;
        }
        return fillExact(ParallelNumbers.valueOf(amount), simulate).toLongSaturated();
    }

    /**
     * Accepts at most the free tank space and returns that figure even when simulating; outside
     * compressed mode nothing is accepted. At level 1 the amount is added as a saturated long to
     * match the long storage mode.
     */
    public AbsoluteInteger fillExact(AbsoluteInteger amount, boolean simulate) {
        if (!isCompressedMode() || amount == null || amount.isZero()) {
            return ParallelNumbers.valueOf(0L);
        }

        var accepted = amount.copy();
        var available = availableExact();
        if (accepted.compareTo(available) > 0) {
            accepted = available;
        }
        if (!simulate && !accepted.isZero()) {
            if (compressionLevel >= 2) {
                blood.add(accepted);
            } else {
                blood.add(accepted.toLongSaturated());
            }
            notifyBlock();
        }
        return accepted;
    }

    public long drainExact(long amount, boolean simulate) {
        if (amount <= 0) {
            return 0;
        }
        return drainExact(ParallelNumbers.valueOf(amount), simulate).toLongSaturated();
    }

    /**
     * Mirrors fillExact: drains at most the blood present, reports that amount when simulating,
     * and subtracts a saturated long at level 1.
     */
    public AbsoluteInteger drainExact(AbsoluteInteger amount, boolean simulate) {
        if (!isCompressedMode() || amount == null || amount.isZero()) {
            return ParallelNumbers.valueOf(0L);
        }

        var drained = amount.copy();
        var available = blood.toAbsoluteCopy();
        if (drained.compareTo(available) > 0) {
            drained = available;
        }
        if (!simulate && !drained.isZero()) {
            if (compressionLevel >= 2) {
                blood.subtract(drained);
            } else {
                blood.subtract(drained.toLongSaturated());
            }
            notifyBlock();
        }
        return drained;
    }

    /**
     * The accepted amount never exceeds the int argument, so the narrowing cast keeps its value.
     */
    @Override
    public int fillMainTank(int amount) {
        if (!isCompressedMode()) {
            return super.fillMainTank(amount);
        }
        return (int) fillExact(amount, false);
    }

    @Override
    public void sacrificialDaggerCall(int amount, boolean isSacrifice) {
        if (!isCompressedMode()) {
            super.sacrificialDaggerCall(amount, isSacrifice);
            return;
        }
        if (amount <= 0) {
            return;
        }
        // Sacrifice and self-sacrifice use separate bonuses: 200 with three sacrifice runes (0.3)
        // yields 260. During lockdown the blood goes to the input buffer bounded by
        // bufferCapacity, otherwise to the main tank bounded by capacity; whatever does not fit is
        // dropped.
        double multiplier = isSacrifice
                ? 1.0 + sacrificeEfficiencyMultiplier
                : 1.0 + selfSacrificeEfficiencyMultiplier;
        long accepted = safePositiveLong(amount * multiplier);
        var target = lockdownDuration > 0 ? input : blood;
        accepted = Math.min(accepted, availableLong(lockdownDuration > 0 ? bufferCapacity : capacity,
                target, accepted));
        if (accepted > 0) {
            target.add(accepted);
            notifyBlock();
        }
    }

    /**
     * The int views saturate the exact totals, so a tank beyond Integer.MAX_VALUE reports
     * Integer.MAX_VALUE.
     */
    @Override
    public int getCapacity() {
        return isCompressedMode() ? capacity.toIntSaturated() : super.getCapacity();
    }

    @Override
    public int getFluidAmount() {
        return isCompressedMode() ? blood.toIntSaturated() : super.getFluidAmount();
    }

    public int getCurrentBlood() {
        return getFluidAmount();
    }

    @Override
    public AltarTier getTier() {
        return isCompressedMode() ? altarTier : super.getTier();
    }

    /**
     * progress is a long and is clamped to Integer.MAX_VALUE for this int view.
     */
    @Override
    public int getProgress() {
        return isCompressedMode() ? (int) Math.min(Integer.MAX_VALUE, progress) : super.getProgress();
    }

    @Override
    public float getSacrificeMultiplier() {
        return isCompressedMode() ? sacrificeEfficiencyMultiplier : super.getSacrificeMultiplier();
    }

    @Override
    public float getSelfSacrificeMultiplier() {
        return isCompressedMode() ? selfSacrificeEfficiencyMultiplier : super.getSelfSacrificeMultiplier();
    }

    @Override
    public float getOrbMultiplier() {
        return isCompressedMode() ? orbCapacityMultiplier : super.getOrbMultiplier();
    }

    @Override
    public float getDislocationMultiplier() {
        return isCompressedMode() ? dislocationMultiplier : super.getDislocationMultiplier();
    }

    @Override
    public float getConsumptionMultiplier() {
        return isCompressedMode() ? consumptionMultiplier : super.getConsumptionMultiplier();
    }

    @Override
    public float getConsumptionRate() {
        return isCompressedMode() ? consumptionRate : super.getConsumptionRate();
    }

    @Override
    public int getLiquidRequired() {
        return isCompressedMode() ? liquidRequired : super.getLiquidRequired();
    }

    @Override
    public int getBufferCapacity() {
        return isCompressedMode() ? bufferCapacity.toIntSaturated() : super.getBufferCapacity();
    }

    /**
     * In compressed mode startCycle decides activity from the current item and tier instead of
     * forcing it on.
     */
    @Override
    public void setActive() {
        if (isCompressedMode()) {
            startCycle();
        } else {
            super.setActive();
        }
    }

    @Override
    public boolean isActive() {
        return isCompressedMode() ? isActive : super.isActive();
    }

    /**
     * The pause request only applies while a cycle is running; an idle altar ignores it.
     */
    @Override
    public void requestPauseAfterCrafting(int amount) {
        if (isCompressedMode()) {
            if (isActive) {
                cooldownAfterCrafting = amount;
            }
        } else {
            super.requestPauseAfterCrafting(amount);
        }
    }

    @Override
    public int getChargingRate() {
        return isCompressedMode() ? chargingRate : super.getChargingRate();
    }

    @Override
    public int getTotalCharge() {
        return isCompressedMode() ? totalCharge.toIntSaturated() : super.getTotalCharge();
    }

    /**
     * Clamped to at least 1 so the modulo schedule in update cannot divide by zero.
     */
    @Override
    public int getChargingFrequency() {
        return isCompressedMode() ? Math.max(chargingFrequency, 1) : super.getChargingFrequency();
    }

    @Override
    public AltarTier getCurrentTierDisplayed() {
        return isCompressedMode() ? currentTierDisplayed : super.getCurrentTierDisplayed();
    }

    /**
     * Returns whether the displayed tier changed; a null tier throws NullPointerException through
     * requireNonNull.
     */
    @Override
    public boolean setCurrentTierDisplayed(AltarTier tier) {
        if (!isCompressedMode()) {
            return super.setCurrentTierDisplayed(tier);
        }
        if (currentTierDisplayed == tier) {
            return false;
        }
        currentTierDisplayed = Objects.requireNonNull(tier);
        return true;
    }

    /**
     * Signal is floor(15 × current / maximum) in exact arithmetic: 0 when empty, 15 when full, and
     * one-third full gives 5. A tank below one fifteenth full also gives 0.
     */
    private static int exactFillSignal(BloodAmount current, BloodAmount maximum) {
        if (maximum == null || maximum.isZero()) {
            return 0;
        }
        if (current == null || current.isZero()) {
            return 0;
        }
        if (current.compareTo(maximum) >= 0) {
            return 15;
        }

        var numerator = ParallelNumbers.toBigInteger(current.toAbsoluteCopy())
                .multiply(BigInteger.valueOf(15));
        var denominator = ParallelNumbers.toBigInteger(maximum.toAbsoluteCopy());
        return Math.max(0, Math.min(15, numerator.divide(denominator).intValue()));
    }

    @Override
    public int getAnalogSignalStrength(int redstoneMode) {
        if (!isCompressedMode()) {
            return super.getAnalogSignalStrength(redstoneMode);
        }

        // Mode 0 reports the main tank, mode 1 the orb's network essence, and any other mode 0.
        if (redstoneMode == 0) {
            return exactFillSignal(blood, capacity);
        }
        if (redstoneMode != 1) {
            return 0;
        }

        var contained = tile.m_8020_(0);
        if (contained.m_41619_()
                || !(contained.m_41720_() instanceof IBloodOrb orbItem)
                || !(contained.m_41720_() instanceof IBindable bindable)) {
            return 0;
        }

        var orb = orbItem.getOrb(contained);
        var binding = bindable.getBinding(contained);
        if (binding == null || orb == null) {
            return 0;
        }

        var network = NetworkHelper.getSoulNetwork(binding);
        if (network == null) {
            return 0;
        }

        // Essence level is m_14143_ of current / orb capacity × 14, plus one whenever any essence
        // exists, capped at 15.
        int current = network.getCurrentEssence();
        return Math.min(15, Mth.m_14143_((float) current / orb.getCapacity() * 14F)
                + (current > 0 ? 1 : 0));
    }

    /**
     * Compressed altars expose no fluid through the fluid handler, so nothing is read, filled or
     * drained this way; external transfers go through fillExact, drainExact, fillMainTank or
     * sacrificialDaggerCall instead.
     */
    @Override
    public FluidStack getFluid() {
        return isCompressedMode() ? FluidStack.EMPTY : super.getFluid();
    }

    @Override
    public int fill(FluidStack resource, boolean doFill) {
        return isCompressedMode() ? 0 : super.fill(resource, doFill);
    }

    @Override
    public FluidStack drain(FluidStack resource, boolean doDrain) {
        return isCompressedMode() ? FluidStack.EMPTY : super.drain(resource, doDrain);
    }

    @Override
    public FluidStack drain(int maxDrain, boolean doDrain) {
        return isCompressedMode() ? FluidStack.EMPTY : super.drain(maxDrain, doDrain);
    }

    @Override
    public AltarUpgrade getUpgrade() {
        return isCompressedMode() ? upgrade : super.getUpgrade();
    }

    /**
     * In compressed mode the value is only stored; the next checkTier replaces it with the scanned
     * upgrades.
     */
    @Override
    public void setUpgrade(AltarUpgrade value) {
        if (isCompressedMode()) {
            upgrade = value;
        } else {
            super.setUpgrade(value);
        }
    }

    /**
     * In compressed mode the value is only stored; the next checkTier replaces it with the tier
     * from AltarUtil.getTier.
     */
    @Override
    public void setTier(AltarTier tier) {
        if (isCompressedMode()) {
            altarTier = tier;
        } else {
            super.setTier(tier);
        }
    }

    @Override
    public boolean hasDemonBlood() {
        return isCompressedMode() ? demonBloodDuration > 0 : super.hasDemonBlood();
    }

    /**
     * The duration is saved with the tag and only read here through hasDemonBlood.
     */
    @Override
    public void addToDemonBloodDuration(int duration) {
        if (isCompressedMode()) {
            demonBloodDuration += duration;
        } else {
            super.addToDemonBloodDuration(duration);
        }
    }

    /**
     * Each call lowers the duration by one, never below zero.
     */
    @Override
    public void decrementDemonBlood() {
        if (isCompressedMode()) {
            demonBloodDuration = Math.max(0, demonBloodDuration - 1);
        } else {
            super.decrementDemonBlood();
        }
    }
}
