package com.norvirex.pluginapi.listeners;

import com.norvirex.pluginapi.SpigotPlugin;

import java.util.ArrayList;

import org.bukkit.BanEntry;
import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** Once a second, kicks the online players on the name ban list, with the ban's reason */
public class BanListener {

    private final SpigotPlugin plugin;
    private int taskId;

    public BanListener(SpigotPlugin plugin) {
        this.plugin = plugin;
    }

    public void listen() {
        taskId = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
            // A copy, since a kick takes the player off the list
            for (Player player : new ArrayList<>(plugin.getServer().getOnlinePlayers())) {
                BanEntry ban = Bukkit.getBanList(BanList.Type.NAME).getBanEntry(player.getName());
                if (ban != null) {
                    player.kickPlayer(ban.getReason());
                }
            }
        }, 0, 20);
    }

    public void cancelListener() {
        plugin.getServer().getScheduler().cancelTask(taskId);
    }

}
