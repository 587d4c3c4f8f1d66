package fr.torrovio.util;

import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3966;

/**
 * Finds what a player is looking at, for the editor items.
 */
public final class PositionHelper {
    /**
     * How far the player reaches, in blocks.
     */
    private static final double REACH = 5.0;

    private PositionHelper() {}

    /**
     * Casts a ray from the player's eyes along its look. The nearest entity the ray enters, never
     * the player itself, wins over a block hit farther away; otherwise the block hit, which is a
     * miss (type field_1333) when nothing solid is within reach.
     */
    public static class_239 getLookingTarget(class_1657 player, class_1937 world) {
        class_243 eyes = player.method_5836(1.0f);
        class_243 look = player.method_5828(1.0f);
        class_243 end = eyes.method_1019(look.method_1021(REACH));

        class_239 blockHit = player.method_5745(REACH, 1.0f, false);
        double nearest = blockHit.method_17783() == class_239.class_240.field_1333
                ? REACH * REACH
                : eyes.method_1025(blockHit.method_17784());

        class_238 area = player.method_5829().method_18804(look.method_1021(REACH)).method_1014(1.0);
        class_3966 entityHit = null;
        for (class_1297 entity : world.method_8333(player, area, e -> !e.method_7325() && e.method_5863())) {
            Optional<class_243> point = entity.method_5829().method_992(eyes, end);
            if (point.isPresent() && eyes.method_1025(point.get()) < nearest) {
                nearest = eyes.method_1025(point.get());
                entityHit = new class_3966(entity, point.get());
            }
        }
        return entityHit != null ? entityHit : blockHit;
    }
}
