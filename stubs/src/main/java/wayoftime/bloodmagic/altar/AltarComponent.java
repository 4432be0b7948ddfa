// Stand-in for Blood Magic's AltarComponent: one block of an altar structure, offset from the altar.
package wayoftime.bloodmagic.altar;

import net.minecraft.core.BlockPos;

public class AltarComponent {
    private final BlockPos offset;
    private final ComponentType component;
    private final boolean upgradeSlot;

    public AltarComponent(BlockPos offset, ComponentType component, boolean upgradeSlot) {
        this.offset = offset;
        this.component = component;
        this.upgradeSlot = upgradeSlot;
    }

    public BlockPos getOffset() {
        return offset;
    }

    public ComponentType getComponent() {
        return component;
    }

    public boolean isUpgradeSlot() {
        return upgradeSlot;
    }
}
