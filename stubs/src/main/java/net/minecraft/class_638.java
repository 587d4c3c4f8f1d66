// Stand-in for Minecraft's ClientWorld (class_638): the client's copy of the server world. Its
// entities are copies made from the server's, with the same ids, holding only what the game sends
// to clients.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_5321<class_1937> key) {
        super(key, true);
    }

    /** Adds or refreshes the client copy of a server entity. */
    void track(class_1297 server, class_746 localPlayer) {
        class_1297 copy = method_8469(server.method_5628());
        if (copy == null) {
            if (server instanceof class_3222 player && localPlayer != null && player == localPlayer.getServerPlayer()) {
                copy = localPlayer;
            } else {
                copy = server.method_5864().method_5883(this);
                if (copy == null) return;
            }
            copy.method_5838(server.method_5628());
            copy.setUuid(server.method_5667());
            method_8649(copy);
        }
        copy.copyTrackedFrom(server);
    }

    void untrack(class_1297 server) {
        class_1297 copy = method_8469(server.method_5628());
        if (copy != null) copy.discard();
    }
}
