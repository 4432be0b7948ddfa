// Stand-in for Minecraft's MutableComponent: a translation key and its arguments; a missing key shows the key.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String key;
    private final Object[] args;

    MutableComponent(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        Object[] resolved = Arrays.stream(args)
                .map(arg -> arg instanceof Component component ? component.getString() : String.valueOf(arg))
                .toArray();
        String pattern = Language.get(key);
        if (pattern == null) {
            // An untranslated key shows its arguments in brackets, such as key [5], whereas
            // Minecraft shows only the key.
            return resolved.length == 0 ? key : key + " " + Arrays.toString(resolved);
        }
        return String.format(pattern, resolved);
    }

    @Override
    public String toString() {
        return getString();
    }
}
