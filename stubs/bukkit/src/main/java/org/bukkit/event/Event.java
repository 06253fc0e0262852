// Stand-in for the Minecraft server (Bukkit API): something that happens on the server.
package org.bukkit.event;

public abstract class Event {
}
