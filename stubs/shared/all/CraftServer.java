// Stand-in for the Minecraft server: the server of version ${project.artifactId}, named in its
// package as the plugin's version probe reads it.
package org.bukkit.craftbukkit.${project.artifactId};

public class CraftServer extends org.bukkit.Server {
}
