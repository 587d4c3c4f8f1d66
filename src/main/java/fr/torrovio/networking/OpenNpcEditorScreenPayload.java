/*
 * Asks for the NPC editor screen to open on a given category for an entity. The two-field codec
 * writes the entity id and then the category string, and it builds the record from both values
 * with its constructor. The first field codec must therefore handle the int and the second the
 * string.
 */
package fr.torrovio.networking;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record OpenNpcEditorScreenPayload(int entityId, String category) implements class_8710 {

    public static final class_8710.class_9154<OpenNpcEditorScreenPayload> ID =
            new class_8710.class_9154<>(class_2960.method_43902("ultimate-npc", "open_npc_editor_screen"));

    public static final class_9139<class_9129, OpenNpcEditorScreenPayload> CODEC = class_9139.method_56435(
                    class_9135.field_49675, OpenNpcEditorScreenPayload::entityId,
                    class_9135.field_48554, OpenNpcEditorScreenPayload::category,
                    OpenNpcEditorScreenPayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
