/*
 * Carries one set's variant name plus the texture names available for it, using a hand-built
 * codec. The codec writes the variant string, then a count, then each name in list order, and
 * decode reads that same sequence back, so the two methods must change together. method_56479
 * returns the ID built from the npc_texture_list identifier.
 */
package fr.torrovio.networking;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Liste des noms de textures disponibles pour un set.
 */
public record NpcTextureListPayload(String variant, List<String> textureNames) implements class_8710 {

    public static final class_8710.class_9154<NpcTextureListPayload> ID =
            new class_8710.class_9154<>(new class_2960("ultimate-npc", "npc_texture_list"));

    public static final class_9139<class_9129, NpcTextureListPayload> CODEC =
            new class_9139<>() {
                @Override
                public NpcTextureListPayload decode(class_9129 buf) {
                    String variant = buf.method_19772();
                    // The count written by encode sizes the list; a count of zero gives an empty
                    // list and no further string reads.
                    int n = buf.method_10816();
                    List<String> names = new ArrayList<>(n);
                    for (int i = 0; i < n; i++) names.add(buf.method_19772());
                    return new NpcTextureListPayload(variant, names);
                }

                @Override
                public void encode(class_9129 buf, NpcTextureListPayload v) {
                    buf.method_10814(v.variant());
                    // The size goes before the names so decode knows how many strings follow; a
                    // null list fails here on size().
                    buf.method_10804(v.textureNames().size());
                    for (String s : v.textureNames()) buf.method_10814(s);
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
