/*
 * Names the NPC whose editor should open, by entity id alone. The codec is assembled from one int
 * field codec, the entityId getter and the record constructor, so that int is the whole payload on
 * the wire.
 */
package fr.torrovio.networking;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Ouvre l'écran d'édition pour le NPC cible (par entity id).
 */
public record OpenNpcEditorPayload(int entityId) implements class_8710 {

    public static final class_8710.class_9154<OpenNpcEditorPayload> ID =
            new class_8710.class_9154<>(new class_2960("ultimate-npc", "open_npc_editor"));

    public static final class_9139<class_9129, OpenNpcEditorPayload> CODEC =
            class_9139.method_56434(
                    class_9135.field_49675,
                    OpenNpcEditorPayload::entityId,
                    OpenNpcEditorPayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
