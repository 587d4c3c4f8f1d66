/*
 * Same layout as NpcDialogsPayload under the id ultimate-npc:npc_dialogs_sync: the int entity id,
 * then one NBT compound with a "Dialogs" list. The client receiver stores the decoded list in
 * ClientDialogCache under that id.
 */
package fr.torrovio.networking;

import fr.torrovio.npc.util.dialog.Dialog;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record NpcDialogsSyncPayload(int entityId, List<Dialog> dialogs) implements class_8710 {

    public static final class_8710.class_9154<NpcDialogsSyncPayload> ID = new class_8710.class_9154<>(class_2960.method_43902("ultimate-npc", "npc_dialogs_sync"));

    public static final class_9139<class_9129, NpcDialogsSyncPayload> CODEC = new class_9139<>() {
        @Override
        public NpcDialogsSyncPayload decode(class_9129 buf) {
            int entityId = buf.readInt();
            class_2487 nbt = buf.method_10798();
            List<Dialog> dialogs = new ArrayList<>();
            // A null compound or an absent "Dialogs" key leaves the list empty instead of failing.
            // Present entries are read as element type 10 and converted with Dialog.fromNbt.
            if (nbt != null && nbt.method_10545("Dialogs")) {
                class_2499 list = nbt.method_10554("Dialogs", 10);
                for (int i = 0; i < list.size(); i++)
                    dialogs.add(Dialog.fromNbt(list.method_10602(i)));
            }
            return new NpcDialogsSyncPayload(entityId, dialogs);
        }

        @Override
        public void encode(class_9129 buf, NpcDialogsSyncPayload v) {
            buf.method_53002(v.entityId());
            class_2487 nbt = new class_2487();
            class_2499 list = new class_2499();
            for (Dialog d : v.dialogs()) {
                // Every dialog gets its own fresh compound, which its writeNbt fills before it is
                // added to the list.
                class_2487 dialogNbt = new class_2487();
                d.writeNbt(dialogNbt);
                list.add(dialogNbt);
            }
            // The list is stored even when it has no entries, so the receiver gets an empty list
            // rather than a missing one.
            nbt.method_10566("Dialogs", list);
            buf.method_10794(nbt);
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
