package com.minelix.compressedbloodmagic.mixin;

import com.minelix.compressedbloodmagic.altar.AdaptiveBloodAltar;
import com.minelix.compressedbloodmagic.altar.ICompressedAltarView;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import wayoftime.bloodmagic.altar.BloodAltar;
import wayoftime.bloodmagic.common.tile.TileAltar;

/**
 * Gives every Blood Magic altar tile an AdaptiveBloodAltar in place of its BloodAltar, so plain and
 * compressed altars alike switch to exact storage once a compression structure surrounds them.
 */
@Mixin(TileAltar.class)
public abstract class TileAltarMixin implements ICompressedAltarView {
    @Shadow(remap = false)
    private BloodAltar bloodAltar;

    /**
     * Both constructors end up here, since the two-argument one delegates to this one.
     */
    @Redirect(method = "<init>(Lnet/minecraft/world/level/block/entity/BlockEntityType;"
            + "Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)V", remap = false,
            at = @At(value = "NEW", remap = false, target = "wayoftime/bloodmagic/altar/BloodAltar"))
    private BloodAltar compressedbloodmagic$createAdaptiveAltar(TileAltar tile) {
        return new AdaptiveBloodAltar(tile);
    }

    @Override
    public AdaptiveBloodAltar getCompressedBloodAltar() {
        return (AdaptiveBloodAltar) bloodAltar;
    }
}
