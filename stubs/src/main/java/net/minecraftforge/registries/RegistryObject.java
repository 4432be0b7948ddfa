// Stand-in for Forge's RegistryObject: filled when its registry's event fires.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    private final String id;
    T value;

    RegistryObject(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public T get() {
        return Objects.requireNonNull(value, () -> "Registry Object not present: " + id);
    }
}
