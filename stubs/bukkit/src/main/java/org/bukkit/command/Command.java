// Stand-in for the Minecraft server (Bukkit API): a command.
package org.bukkit.command;

public class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getLabel() {
        return name;
    }
}
