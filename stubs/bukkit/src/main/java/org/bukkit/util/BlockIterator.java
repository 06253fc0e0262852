// Stand-in for the Minecraft server (Bukkit API): the blocks along a player's line of sight from
// the eyes, nearest first.
package org.bukkit.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockIterator implements Iterator<Block> {
    private static final double EYE_HEIGHT = 1.62;
    private final Iterator<Block> blocks;

    public BlockIterator(Player player, int maxDistance) {
        Location at = player.getLocation();
        double yaw = Math.toRadians(at.yaw), pitch = Math.toRadians(at.pitch);
        double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
        Map<String, Block> seen = new LinkedHashMap<>();
        // Sampling every 0.05 blocks can miss a block the ray crosses for a shorter stretch,
        // unlike Bukkit's iterator, which steps through each block crossed.
        for (double d = 0; d <= maxDistance; d += 0.05) {
            Block block = at.world.getBlockAt((int) Math.floor(at.x + dx * d),
                    (int) Math.floor(at.y + EYE_HEIGHT + dy * d), (int) Math.floor(at.z + dz * d));
            seen.putIfAbsent(block.getLocation().toString(), block);
        }
        blocks = seen.values().iterator();
    }

    @Override
    public boolean hasNext() {
        return blocks.hasNext();
    }

    @Override
    public Block next() {
        return blocks.next();
    }
}
