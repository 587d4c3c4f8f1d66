/*
 * Sends an NPC's entity id with exactly SIZE item stacks so an editor can show its inventory
 * contents. Encode writes the id and then each slot through writeOptionalStack. Decode reads the
 * id and rebuilds a SIZE-long array through readOptionalStack, so empty slots come back as the
 * empty stack, not null.
 */
package fr.torrovio.networking;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Ouvre l'éditeur d'inventaire du NPC avec son contenu actuel. */
public record OpenNpcInventoryEditorPayload(int entityId, class_1799[] items) implements class_8710 {

	/**
	 * Fixed slot count shared by both codec sides; an items array with fewer entries makes encode
	 * throw on indexing, and any extra entries are not sent.
	 */
	public static final int SIZE = 15;
	public static final class_8710.class_9154<OpenNpcInventoryEditorPayload> ID = new class_8710.class_9154<>(class_2960.method_43902("ultimate-npc", "open_npc_inventory_editor"));

	public static final class_9139<class_9129, OpenNpcInventoryEditorPayload> CODEC = new class_9139<>() {
		@Override
		public OpenNpcInventoryEditorPayload decode(class_9129 buf) {
			int id = buf.readInt();
			class_1799[] arr = new class_1799[SIZE];
			for (int i = 0; i < SIZE; i++) arr[i] = readOptionalStack(buf);
			return new OpenNpcInventoryEditorPayload(id, arr);
		}

		@Override
		public void encode(class_9129 buf, OpenNpcInventoryEditorPayload v) {
			buf.method_53002(v.entityId());
			for (int i = 0; i < SIZE; i++) writeOptionalStack(buf, v.items()[i]);
		}
	};

	// Un booléen de présence précède chaque stack ; null et vide ne sont pas encodés
	private static void writeOptionalStack(class_9129 buf, class_1799 stack) {
		boolean present = stack != null && !stack.method_7960();
		buf.method_52964(present);
		if (present) class_1799.field_48349.encode(buf, stack);
	}

	private static class_1799 readOptionalStack(class_9129 buf) {
		// A false flag yields the shared empty stack, so decoded arrays hold no nulls even when
		// null was encoded.
		return buf.readBoolean() ? class_1799.field_48349.decode(buf) : class_1799.field_8037;
	}

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
