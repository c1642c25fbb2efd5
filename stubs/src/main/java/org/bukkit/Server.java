// Stand-in for Bukkit: README.md
package org.bukkit;

import java.io.File;
import java.util.Collection;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.CachedServerIcon;

/**
 * Declares only a few of Bukkit's Server methods.
 */
public interface Server {
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
    ConsoleCommandSender getConsoleSender();
    CachedServerIcon getServerIcon();
    CachedServerIcon loadServerIcon(File file) throws Exception;
    BanList getBanList(BanList.Type type);
    Collection<? extends Player> getOnlinePlayers();
}
