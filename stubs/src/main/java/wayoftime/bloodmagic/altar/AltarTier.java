// Stand-in for Blood Magic's AltarTier: the structure each tier needs, each tier holding the one below.
package wayoftime.bloodmagic.altar;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

public enum AltarTier {
    ONE, TWO, THREE, FOUR, FIVE, SIX;

    private final List<AltarComponent> components = new ArrayList<>();

    static {
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                if (x != 0 || z != 0) {
                    TWO.add(x, -1, z, ComponentType.BLOODRUNE, x == 0 || z == 0);
                    THREE.add(x, -1, z, ComponentType.BLOODRUNE, true);
                }
            }
        }
        THREE.pillars(3, -1, 0);
        THREE.corners(3, 1, ComponentType.GLOWSTONE);
        THREE.runeSquare(3, -2, 2);
        FOUR.components.addAll(THREE.components);
        FOUR.runeSquare(5, -3, 3);
        FOUR.pillars(5, -2, 1);
        FOUR.corners(5, 2, ComponentType.BLOODSTONE);
        FIVE.components.addAll(FOUR.components);
        FIVE.corners(8, -4, ComponentType.BEACON);
        FIVE.runeSquare(8, -4, 6);
        SIX.components.addAll(FIVE.components);
        SIX.pillars(11, -4, 2);
        SIX.corners(11, 3, ComponentType.CRYSTAL);
        SIX.runeSquare(11, -5, 9);
    }

    private void add(int x, int y, int z, ComponentType type, boolean upgradeSlot) {
        components.add(new AltarComponent(new BlockPos(x, y, z), type, upgradeSlot));
    }

    private void corners(int distance, int y, ComponentType type) {
        for (int x : new int[] {-distance, distance}) {
            for (int z : new int[] {-distance, distance}) {
                add(x, y, z, type, false);
            }
        }
    }

    private void pillars(int distance, int fromY, int toY) {
        for (int y = fromY; y <= toY; y++) {
            corners(distance, y, ComponentType.NOTAIR);
        }
    }

    private void runeSquare(int distance, int y, int reach) {
        for (int i = -reach; i <= reach; i++) {
            add(distance, y, i, ComponentType.BLOODRUNE, true);
            add(-distance, y, i, ComponentType.BLOODRUNE, true);
            add(i, y, distance, ComponentType.BLOODRUNE, true);
            add(i, y, -distance, ComponentType.BLOODRUNE, true);
        }
    }

    public List<AltarComponent> getAltarComponents() {
        return components;
    }
}
