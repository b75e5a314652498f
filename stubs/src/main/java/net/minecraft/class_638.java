// Stand-in for Minecraft's ClientWorld (net.minecraft.client.world.ClientWorld): the world the client shows,
// holding the entities the server sent (the stand-in game adds and removes them).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_638 extends class_1937 {
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();

    public class_638(class_5321<class_1937> registryKey) {
        super(registryKey, true);
    }

    /** addEntity */
    public void method_53875(class_1297 entity) {
        entities.put(entity.method_5628(), entity);
    }

    /** removeEntity by id */
    public void removeEntity(int entityId) {
        entities.remove(entityId);
    }

    @Override
    public Iterable<class_1297> method_18112() {
        return Collections.unmodifiableCollection(entities.values());
    }

    @Override
    public List<class_742> method_18456() {
        List<class_742> players = new ArrayList<>();
        for (class_1297 entity : entities.values()) {
            if (entity instanceof class_742 player) players.add(player);
        }
        return players;
    }

    /** tick: one game tick: time passes and every entity ticks */
    public void tick() {
        time++;
        for (class_1297 entity : new ArrayList<>(entities.values())) entity.method_5773();
    }
}
