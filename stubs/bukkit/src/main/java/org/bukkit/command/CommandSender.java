// Stand-in for the Minecraft server (Bukkit API): the console or a player.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();
}
