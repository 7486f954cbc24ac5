// Stand-in for Minecraft's mob brain (intermediary class_4095): memories kept and forgotten by type.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class class_4095<E> {
    private final Map<class_4140<?>, Object> memories = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <U> Optional<U> method_18904(class_4140<U> type) {
        return Optional.ofNullable((U) memories.get(type));
    }

    public <U> void remember(class_4140<U> type, U value) {
        memories.put(type, value);
    }

    public void method_18875(class_4140<?> type) {
        memories.remove(type);
    }
}
