/*
 * Carries the full editable state of one NPC, addressed by entity id: texture set and texture,
 * display name, combat stats, scale, behaviour flags, faction and respawn settings. The
 * hand-written codec is a fixed sequence of primitives and strings with no tags or lengths, so
 * decode relies entirely on matching encode's order field by field. Adding or moving a component
 * means editing the record, both codec methods and every constructor call together.
 */
package fr.torrovio.networking;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record NpcUpdatePayload(
        int    entityId,
        String variant,
        String textureId,
        String name,
        double maxHp,
        double damage,
        double speed,
        float  scale,
        boolean invincible,
        boolean invisible,
        boolean showName,
        boolean bossBarEnabled,
        boolean wander,
        boolean showSecondLayer,
        boolean canSprint,
        String faction,          // nom de la faction
        int    respawnDelay,
        boolean neverRespawn
) implements class_8710 {

    public static final class_8710.class_9154<NpcUpdatePayload> ID =
            new class_8710.class_9154<>(new class_2960("ultimatenpc", "npc_update"));

    public static final class_9139<class_9129, NpcUpdatePayload> CODEC =
            new class_9139<>() {
                @Override
                public NpcUpdatePayload decode(class_9129 buf) {
                    // Arguments are evaluated left to right, so each read takes the next value in
                    // the order encode wrote it; the seven booleans map by position to invincible
                    // through canSprint.
                    return new NpcUpdatePayload(
                            buf.readInt(),
                            buf.method_19772(),
                            buf.method_19772(),
                            buf.method_19772(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readDouble(),
                            buf.readFloat(),
                            buf.readBoolean(),
                            buf.readBoolean(),
                            buf.readBoolean(),
                            buf.readBoolean(),
                            buf.readBoolean(),
                            buf.readBoolean(),
                            buf.readBoolean(),
                            buf.method_19772(),
                            buf.readInt(),
                            buf.readBoolean()
                    );
                }

                @Override
                public void encode(class_9129 buf, NpcUpdatePayload v) {
                    // The order below is the wire format: id, three strings, three doubles, the
                    // float scale, seven flags, faction, respawn delay, then neverRespawn.
                    buf.method_53002(v.entityId());
                    buf.method_10814(v.variant());
                    buf.method_10814(v.textureId());
                    buf.method_10814(v.name());
                    buf.method_52940(v.maxHp());
                    buf.method_52940(v.damage());
                    buf.method_52940(v.speed());
                    buf.method_52941(v.scale());
                    buf.method_52964(v.invincible());
                    buf.method_52964(v.invisible());
                    buf.method_52964(v.showName());
                    buf.method_52964(v.bossBarEnabled());
                    buf.method_52964(v.wander());
                    buf.method_52964(v.showSecondLayer());
                    buf.method_52964(v.canSprint());
                    // Faction and the two respawn fields come after the flags, matching their
                    // place in decode.
                    buf.method_10814(v.faction());
                    buf.method_53002(v.respawnDelay());
                    buf.method_52964(v.neverRespawn());
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
