/*
 * Requests the texture names of one set, carried as its variant string only. The codec is built
 * from a single string field codec, the variant getter and the record constructor, so that one
 * field is the whole wire form.
 */
package fr.torrovio.networking;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Demande la liste des textures disponibles pour un set.
 */
public record NpcTextureListRequestPayload(String variant) implements class_8710 {

    public static final class_8710.class_9154<NpcTextureListRequestPayload> ID =
            new class_8710.class_9154<>(new class_2960("ultimate-npc", "npc_texture_list_request"));

    public static final class_9139<class_9129, NpcTextureListRequestPayload> CODEC =
            class_9139.method_56434(
                    class_9135.field_48554,
                    NpcTextureListRequestPayload::variant,
                    NpcTextureListRequestPayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
