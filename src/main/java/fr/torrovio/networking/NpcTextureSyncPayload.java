/*
 * Carries the raw bytes of one named texture within a set. Encode writes the variant, the texture
 * name and then the byte array, and decode reads them back in that same order. Reordering one side
 * without the other would misread the stream.
 */
package fr.torrovio.networking;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Synchronise le contenu brut d'une texture.
 */
public record NpcTextureSyncPayload(String variant, String textureName, byte[] data) implements class_8710 {

    public static final class_8710.class_9154<NpcTextureSyncPayload> ID =
            new class_8710.class_9154<>(new class_2960("ultimate-npc", "npc_texture_sync"));

    public static final class_9139<class_9129, NpcTextureSyncPayload> CODEC =
            new class_9139<>() {
                @Override
                public NpcTextureSyncPayload decode(class_9129 buf) {
                    String variant = buf.method_19772();
                    String name = buf.method_19772();
                    // The array is read last to mirror encode, which writes it after both strings.
                    byte[] data = buf.method_10795();
                    return new NpcTextureSyncPayload(variant, name, data);
                }

                @Override
                public void encode(class_9129 buf, NpcTextureSyncPayload v) {
                    buf.method_10814(v.variant());
                    buf.method_10814(v.textureName());
                    buf.method_10813(v.data());
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
