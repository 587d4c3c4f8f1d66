/*
 * Asks for one deal of an NPC to be traded, naming the entity by id and the deal by index. Encode
 * writes both ints in that order, and decode reads them in the same order.
 */
package fr.torrovio.networking;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Requête de trade. */
public record NpcTradeRequestPayload(int entityId, int dealIndex) implements class_8710 {

	public static final class_8710.class_9154<NpcTradeRequestPayload> ID = new class_8710.class_9154<>(new class_2960("ultimatenpc", "npc_trade_request"));
	public static final class_9139<class_9129, NpcTradeRequestPayload> CODEC = new class_9139<>() {
		@Override
		public NpcTradeRequestPayload decode(class_9129 buf) {
			// Java evaluates arguments left to right, so the first read is the entity id and the
			// second is the deal index.
			return new NpcTradeRequestPayload(buf.readInt(), buf.readInt());
		}

		@Override
		public void encode(class_9129 buf, NpcTradeRequestPayload v) {
			buf.method_53002(v.entityId());
			buf.method_53002(v.dealIndex());
		}
	};

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
