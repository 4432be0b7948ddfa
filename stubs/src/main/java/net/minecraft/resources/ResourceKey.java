// Stand-in for Minecraft's ResourceKey; the key of a registry also holds that registry's entries here.
package net.minecraft.resources;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ResourceKey<T> {
    private final String location;
    private final Map<String, T> entries = new LinkedHashMap<>();

    private ResourceKey(String location) {
        this.location = location;
    }

    /**
     * Each call gives a new key and entry map; Minecraft interns keys, one per name.
     */
    public static <T> ResourceKey<T> create(String location) {
        return new ResourceKey<>(location);
    }

    public void register(String id, T value) {
        if (entries.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration of " + id + " in " + location);
        }
    }

    public T get(String id) {
        return entries.get(id);
    }

    public String keyOf(Object value) {
        return entries.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey)
                .findFirst().orElse("minecraft:air");
    }
}
