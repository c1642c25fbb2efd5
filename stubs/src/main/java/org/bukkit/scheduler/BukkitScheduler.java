// Stand-in for Bukkit: README.md
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Only four of Bukkit's scheduler methods.
 */
public interface BukkitScheduler {
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task);
    int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);
    void cancelTask(int taskId);
    void cancelTasks(Plugin plugin);
}
