/*
 * Pairs an NPC entity id with an editor category name under ultimate-npc:npc_editor_category. The
 * codec is built by method_56435 from two field codecs and their accessors, so entityId is written
 * before category, and decode rebuilds the record through the canonical constructor. Reordering
 * the record components means reordering those arguments too.
 */
package fr.torrovio.networking;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record NpcEditorCategoryPayload(int entityId, String category) implements class_8710 {

    public static final class_8710.class_9154<NpcEditorCategoryPayload> ID = new class_8710.class_9154<>(class_2960.method_43902("ultimate-npc", "npc_editor_category"));

    public static final class_9139<class_9129, NpcEditorCategoryPayload> CODEC =
            class_9139.method_56435(
                    class_9135.field_49675, NpcEditorCategoryPayload::entityId,
                    class_9135.field_48554,  NpcEditorCategoryPayload::category,
                    NpcEditorCategoryPayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
