// Stand-in for Minecraft's ServerPlayer: a player in a server-side level.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public ServerPlayer() {
        super(new Level(false));
    }
}
