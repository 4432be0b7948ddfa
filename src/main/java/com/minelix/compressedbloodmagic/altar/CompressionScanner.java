/*
 * Works out the effective compression level of an altar multiblock and the rune upgrades it
 * grants. findEffectiveLevel walks the component slots of the altar's tier and takes the lowest
 * compression level among the altar and its counted components, returning 0 when nothing is
 * compressed. getEffectiveUpgrades then uses a level as a cap on how many runes each compressed
 * rune may add. Both only read world state and keep nothing between calls.
 */
package com.minelix.compressedbloodmagic.altar;

import com.minelix.compressedbloodmagic.block.CompressionMath;
import com.minelix.compressedbloodmagic.block.ICompressedAltarComponent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import wayoftime.bloodmagic.altar.AltarComponent;
import wayoftime.bloodmagic.altar.AltarTier;
import wayoftime.bloodmagic.altar.AltarUpgrade;
import wayoftime.bloodmagic.altar.AltarUtil;
import wayoftime.bloodmagic.altar.ComponentType;
import wayoftime.bloodmagic.block.enums.BloodRuneType;
import wayoftime.bloodmagic.common.block.BlockBloodRune;
import wayoftime.bloodmagic.impl.BloodMagicAPI;

public final class CompressionScanner {

    private CompressionScanner() {
    }

    /**
     * Returns 0 for null input or a structure with no compressed part, otherwise a level from 1 to
     * 5. Example: a level-3 compressed altar whose counted components are compressed at 4 and 2
     * gives 2, and adding one plain counted component gives 1.
     */
    public static int findEffectiveLevel(Level level, BlockPos altarPos) {
        if (level == null || altarPos == null) {
            return 0;
        }

        BlockState altarState = level.m_8055_(altarPos);
        boolean compressedAltar = altarState.m_60734_() instanceof ICompressedAltarComponent;
        // 至少有一个压缩祭坛/压缩功能组件才算"压缩多方块"。
        // 纯普通多方块不启用压缩。
        boolean hasCompressedSource = compressedAltar;
        boolean hasUncompressedFunctionalComponent = false;
        // Seeding with 5 when the altar is plain lets the first compressed component set the
        // minimum.
        int minimumLevel = compressedAltar ? ((ICompressedAltarComponent) altarState.m_60734_()).getCompressionLevel()
                : CompressionMath.MAX_COMPRESSION_LEVEL;
        AltarTier tier = AltarUtil.getTier(level, altarPos);

        for (AltarComponent component : tier.getAltarComponents()) {
            BlockPos componentPos = altarPos.m_121955_(component.getOffset());
            BlockState state = level.m_8055_(componentPos);
            // A slot with a missing or wrong block is skipped rather than failing the scan.
            if (!isPlacedValidComponent(level, component, state)) {
                continue;
            }

            // 符文槽上的空白符文不参与等级计算。
            if (component.getComponent() == ComponentType.BLOODRUNE
                    && isBlankRune(level, componentPos, state)) {
                continue;
            }

            if (state.m_60734_() instanceof ICompressedAltarComponent compressed) {
                hasCompressedSource = true;
                minimumLevel = Math.min(minimumLevel, compressed.getCompressionLevel());
            } else {
                hasUncompressedFunctionalComponent = true;
            }
        }

        if (!hasCompressedSource) {
            return 0;
        }
        // A plain altar caps the result at 1 even when every component is compressed.
        if (!compressedAltar) {
            minimumLevel = Math.min(minimumLevel, 1);
        }
        // One uncompressed counted component is enough to pull the level down to 1.
        if (hasUncompressedFunctionalComponent) {
            minimumLevel = Math.min(minimumLevel, 1);
        }
        // 结果限制在 1 到 5 之间。
        return Math.max(1, Math.min(CompressionMath.MAX_COMPRESSION_LEVEL, minimumLevel));
    }

    /**
     * Returns an empty AltarUpgrade on null input. Only rune blocks in BLOODRUNE upgrade slots are
     * counted, and blank or null rune types are skipped.
     */
    public static AltarUpgrade getEffectiveUpgrades(Level level, BlockPos altarPos,
                                                    AltarTier tier, int effectiveLevel) {
        AltarUpgrade upgrades = new AltarUpgrade();
        if (level == null || altarPos == null || tier == null) {
            return upgrades;
        }

        // effectiveLevel is clamped to 1..5, so a 0 from findEffectiveLevel still lets a
        // compressed rune add up to 9.
        int capLevel = Math.max(1, Math.min(CompressionMath.MAX_COMPRESSION_LEVEL, effectiveLevel));
        for (AltarComponent component : tier.getAltarComponents()) {
            if (!component.isUpgradeSlot() || component.getComponent() != ComponentType.BLOODRUNE) {
                continue;
            }

            BlockPos componentPos = altarPos.m_121955_(component.getOffset());
            BlockState state = level.m_8055_(componentPos);
            if (!(state.m_60734_() instanceof BlockBloodRune runeBlock)) {
                continue;
            }

            BloodRuneType rune = runeBlock.getBloodRune(level, componentPos);
            if (rune == null || rune == BloodRuneType.BLANK) {
                continue;
            }

            // A negative rune count is floored to 0 and then never recorded.
            int count = Math.max(0, runeBlock.getRuneCount(level, componentPos));
            if (state.m_60734_() instanceof ICompressedAltarComponent compressed) {
                int usableLevel = Math.min(capLevel, compressed.getCompressionLevel());
                // A compressed rune adds at most 9^min(cap, its own level): with effectiveLevel 2,
                // a level-4 rune reporting 6561 counts as 81. Uncompressed runes keep their full
                // count.
                count = Math.min(count, CompressionMath.virtualCount(usableLevel));
            }
            if (count > 0) {
                upgrades.upgrade(rune, count);
            }
        }
        return upgrades;
    }

    // NOTAIR 槽只要求不是空气；其它槽要求方块状态在 Blood Magic 注册的组件状态中。
    private static boolean isPlacedValidComponent(Level level, AltarComponent component, BlockState state) {
        if (component.getComponent() == ComponentType.NOTAIR) {
            return !state.m_60795_();
        }
        return BloodMagicAPI.INSTANCE.getComponentStates(component.getComponent()).contains(state);
    }

    /**
     * Blocks that are not blood runes are never treated as blank.
     */
    private static boolean isBlankRune(Level level, BlockPos pos, BlockState state) {
        if (state.m_60734_() instanceof BlockBloodRune rune) {
            return rune.getBloodRune(level, pos) == BloodRuneType.BLANK;
        }
        return false;
    }
}
