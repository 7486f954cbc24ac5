// Stand-in for Minecraft's server world (intermediary class_3218): its key, block entities and entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_3218 extends class_1937 {
    private final String key;
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    private final List<class_1297> entities = new ArrayList<>();

    public class_3218(String key) {
        super(false);
        this.key = key;
    }

    public String method_27983() {
        return key;
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(class_2338 pos, class_2586 blockEntity) {
        blockEntities.put(pos, blockEntity);
    }

    public void addEntity(class_1297 entity) {
        entities.add(entity);
    }

    /** One game tick: every entity ticks once. */
    public void tick() {
        for (class_1297 entity : entities) {
            entity.method_5773();
        }
    }
}
