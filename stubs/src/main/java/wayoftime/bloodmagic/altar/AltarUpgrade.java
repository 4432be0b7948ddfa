// Stand-in for Blood Magic's AltarUpgrade: rune counts by type.
package wayoftime.bloodmagic.altar;

import java.util.EnumMap;
import java.util.Map;

import wayoftime.bloodmagic.block.enums.BloodRuneType;

public class AltarUpgrade {
    private final Map<BloodRuneType, Integer> levels = new EnumMap<>(BloodRuneType.class);

    public AltarUpgrade upgrade(BloodRuneType rune, int amount) {
        levels.merge(rune, amount, Integer::sum);
        return this;
    }

    public int getLevel(BloodRuneType rune) {
        return levels.getOrDefault(rune, 0);
    }
}
