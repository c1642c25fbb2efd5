package com.norvirex.pluginapi;

import com.norvirex.pluginapi.listeners.BanListener;
import com.norvirex.pluginapi.listeners.ReloadListener;
import com.norvirex.pluginapi.util.CustomConfig;

import java.awt.Color;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class SpigotPlugin extends JavaPlugin {

    private BanListener banListener;

    /**
     * Set in the constructor, so it is available before onEnable. If several instances are
     * constructed, the last one wins.
     */
    private static SpigotPlugin plugin;
    private CustomConfig messages = new CustomConfig("messages.yml");

    public SpigotPlugin() {
        plugin = this;
    }

    /**
     * Registers the {@link ReloadListener}
     */
    public void listenReloads() {
        // Uses the static instance rather than this.
        plugin.getServer().getPluginManager().registerEvents(new ReloadListener(plugin), plugin);
    }

    /**
     * Starts the {@link BanListener}
     */
    public void startBanListener() {
        // Created once and reused when the listener is started again.
        if(banListener == null) {
            banListener = new BanListener(plugin);
        }
        banListener.listen();
    }

    /**
     * Stops the {@link BanListener}
     */
    public void stopBanListener() {
        // Requires startBanListener to have run first; otherwise banListener is null.
        banListener.cancelListener();
    }

    /**
     * Hex colors need ChatColor.of(Color) from the BungeeCord chat API. Reflection detects it
     * without linking against it.
     */
    public boolean isHexCompatible() {
        try {
            Class<?> chatClass = Class.forName("net.md_5.bungee.api.ChatColor");
            chatClass.getMethod("of", Color.class);
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * Gets a plugin latest version from Spigot
     *
     * @param pluginId SpigotMC plugin ID
     * @param timeoutMillis Max wait time in Milliseconds
     * @return The plugin's latest version
     */
    public static String getLatestVersion(long pluginId, int timeoutMillis) {
        return Utils.fetch("https://api.spigotmc.org/legacy/update.php?resource=" + pluginId, timeoutMillis);
    }

    /**
     * Gets a plugin latest version from Spigot
     *
     * @param pluginId SpigotMC plugin ID
     * @return The plugin's latest version
     */
    public static String getLatestVersion(long pluginId) {
        // Waits at most 5000 ms.
        return SpigotPlugin.getLatestVersion(pluginId, 5000);
    }

    /**
     * Gets the SpigotPlugin instance
     */
    public static SpigotPlugin getPlugin() {
        return plugin;
    }

    /**
     * Saves the default messages.yml file to the plugin's folder
     */
    public void saveDefaultMessages() {
        messages.saveDefault();
    }

    /**
     * Saves the messages configuration to the messages.yml file
     */
    public void saveMessages() {
        messages.save();
    }

    /**
     * Reloads the messages.yml file
     */
    public void reloadMessages() {
        messages.reload();
    }

    /**
     * Gets a message from the messages.yml file
     *
     * @param path The path to the string
     * @see FileConfiguration#getString(String path)
     */
    public String getMessage(String path) {
        // Bukkit's getString returns null for a path that is absent.
        return getMessageConfig().getString(path);
    }

    /**
     * Gets the {@link FileConfiguration} object for the messages.yml file
     *
     * @return FileConfiguration
     */
    public FileConfiguration getMessageConfig() {
        return messages.get();
    }

    /**
     * Logs the default "enabled" message to the console
     */
    public void logEnabled() {
        Utils.log(ChatColor.GREEN + String.format("%s v%s enabled!",
                getPlugin().getName(),
                getPlugin().getDescription().getVersion()));
    }

}
