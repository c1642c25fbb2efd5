/*
 * Both command events funnel into one check of the command's first word, so console lines and
 * player commands are treated alike, apart from the slash that a player's message carries.
 */
package com.norvirex.pluginapi.listeners;

import com.norvirex.pluginapi.SpigotPlugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;

/** Reloads config.yml and messages.yml when the server's reload command is run */
public class ReloadListener implements Listener {

    private final SpigotPlugin plugin;

    public ReloadListener(SpigotPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onServerCommand(ServerCommandEvent e) {
        onCommand(e.getCommand());
    }

    @EventHandler
    public void onPlayerCommand(PlayerCommandPreprocessEvent e) {
        onCommand(e.getMessage());
    }

    private void onCommand(String command) {
        // The slash is stripped first and then the first word is lowercased: "/RL now" gives "rl",
        // while "say reload" gives "say" and reloads nothing.
        String label = command.replaceFirst("^/", "").split(" ")[0].toLowerCase();
        if (label.equals("reload") || label.equals("rl")) {
            plugin.reloadConfig();
            plugin.reloadMessages();
        }
    }

}
