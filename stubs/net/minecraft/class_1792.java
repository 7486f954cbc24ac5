// Stand-in for Minecraft's item (intermediary class_1792): an id, the most a stack holds and its tags.
package net.minecraft;

import java.util.Set;

public class class_1792 {
    private final String id;
    private final int maxCount;
    private final Set<class_3489> tags;

    public class_1792(String id, int maxCount, class_3489... tags) {
        this.id = id;
        this.maxCount = maxCount;
        this.tags = Set.of(tags);
    }

    int maxCount() {
        return maxCount;
    }

    boolean isIn(class_3489 tag) {
        return tags.contains(tag);
    }

    @Override
    public String toString() {
        return id;
    }
}
