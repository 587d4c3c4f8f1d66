// Stand-in for Minecraft's ServerCommandSource (class_2168): the player running a command, whose
// feedback and errors reach that player.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final class_3222 player;

    public class_2168(class_3222 player) {
        this.player = player;
    }

    public boolean method_9259(int level) { return player.getPermissionLevel() >= level; }

    public void method_9213(class_2561 message) { player.method_7353(message, false); }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { player.method_7353(feedback.get(), false); }

    public class_3222 method_9207() throws CommandSyntaxException {
        return player;
    }

    public MinecraftServer method_9211() { return player.method_5682(); }
}
