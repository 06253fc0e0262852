// Stand-in for the Minecraft server (Bukkit API): the colour codes that the plugin uses.
package org.bukkit;

public enum ChatColor {
    DARK_GREEN('2'), GREEN('a');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
