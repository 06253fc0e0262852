// Stand-in for the Minecraft server (Bukkit API): the block and item types of the flat world and
// of the plugin's defaults.
package org.bukkit;

public enum Material {
    AIR, STONE, FIREBALL, EMERALD_BLOCK, REDSTONE_BLOCK;

    /** The type of that name, or null. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) return material;
        }
        return null;
    }
}
