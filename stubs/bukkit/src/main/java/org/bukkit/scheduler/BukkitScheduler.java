// Stand-in for the Minecraft server (Bukkit API): runs the plugins' tasks each tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Runnable> tasks = new ArrayList<>();
    private long tick;

    /** Runs the task every period ticks, the first time after delay, while the plugin is enabled. */
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        long[] next = {tick + delay};
        tasks.add(() -> {
            if (!plugin.isEnabled() || tick < next[0]) return;
            next[0] = tick + period;
            task.run();
        });
        return tasks.size();
    }

    public void tick() {
        tick++;
        new ArrayList<>(tasks).forEach(Runnable::run);
    }
}
