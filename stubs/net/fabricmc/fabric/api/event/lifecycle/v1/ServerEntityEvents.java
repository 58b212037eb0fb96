// Working replacement for Fabric API's ServerEntityEvents: an entity loads into a server world.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_3218;

public final class ServerEntityEvents {
    public static final Event<Load> ENTITY_LOAD = new Event<>(listeners -> (entity, world) -> {
        for (Load listener : listeners) listener.onLoad(entity, world);
    });

    @FunctionalInterface
    public interface Load {
        void onLoad(class_1297 entity, class_3218 world);
    }
}
