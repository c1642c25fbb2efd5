package com.norvirex.advancedmotd;

import com.norvirex.pluginapi.Utils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.util.CachedServerIcon;

/**
 * The #onServerListPing(event) event handler
 */
public class EventListener implements Listener {

    @EventHandler
    public void onServerListPing(ServerListPingEvent e) {

        // When the plugin is disabled, the ping keeps the server's own values.
        if (!getPlugin().getConfig().getBoolean("enabled", true)) {
            return;
        }

        // Load MOTD
        e.setMotd(Utils.color(getPlugin().getConfig().getString("motd", e.getMotd())));

        // Set max players
        int maxPlayers = Math.max(-1, getPlugin().getConfig().getInt("max-players", -1));
        // -1 or any lower value keeps the server's limit. 0 is applied as given.
        if (maxPlayers != -1) {
            e.setMaxPlayers(maxPlayers);
        }

        // By default the server's icon is the first option
        e.setServerIcon(getPlugin().getServer().getServerIcon());

        // If custom icons are enabled in the config,
        // use the loaded server icon with the specified filename
        if (!getPlugin().getConfig().getBoolean("custom-icon.enabled")) {
            // With custom icons off, the server icon set above is kept.
            return;
        }

        // Load the icon
        CachedServerIcon icon = getPlugin().getServerIcons().get(getPlugin().getConfig().getString("custom-icon.file", ""));
        // An unknown file name, or icons not loaded yet, leaves the default icon in place.
        if (icon != null) {
            e.setServerIcon(icon);
        }

    }

    /**
     * Used to get the plugin instance
     */
    private AdvancedMotd getPlugin() {
        return AdvancedMotd.getPlugin();
    }

}
