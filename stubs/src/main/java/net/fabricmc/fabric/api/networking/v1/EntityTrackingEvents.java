// Stand-in for Fabric API's EntityTrackingEvents: fired when a player starts tracking an entity.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_3222;

public final class EntityTrackingEvents {
    private EntityTrackingEvents() {}

    public static final Event<StartTracking> START_TRACKING = new Event<>(listeners -> (entity, player) -> {
        for (StartTracking l : listeners) l.onStartTracking(entity, player);
    });

    @FunctionalInterface
    public interface StartTracking {
        void onStartTracking(class_1297 trackedEntity, class_3222 player);
    }
}
