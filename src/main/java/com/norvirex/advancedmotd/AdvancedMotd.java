package com.norvirex.advancedmotd;

import com.norvirex.pluginapi.SpigotPlugin;
import com.norvirex.pluginapi.Utils;
import com.norvirex.pluginapi.util.Metrics;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.util.CachedServerIcon;

/**
 * Main class
 */
public final class AdvancedMotd extends SpigotPlugin {

    /**
     * Assigned in onEnable, so this is null until the plugin has been enabled.
     */
    private static AdvancedMotd plugin;

    /**
     * Gets the plugin instance
     */
    public static AdvancedMotd getPlugin() {
        return plugin;
    }

    private final File iconFolder = new File(getDataFolder(), "icons");
    /**
     * Keyed by the icon's file name with its extension, e.g. "logo.png". reloadPlugin clears it
     * and loadIcons fills it again.
     */
    private final Map<String, CachedServerIcon> serverIcons = new HashMap<>();

    /**
     * Called when the plugin enables
     */
    public void onEnable() {
        // Must be set before the command and listener are registered, because both read the
        // instance through getPlugin().
        plugin = this;

        // Register the command
        new ReloadCommand().register();

        // Register the listener
        getServer().getPluginManager().registerEvents(new EventListener(), this);

        // Load the config
        reloadPlugin();

        // Metrics
        new Metrics(this, 8818)
                .addCustomChart(new Metrics.SimplePie("custom_icon", () -> getConfig().getBoolean("custom-icon.enabled") ? "Yes" : "No"));

        // Load icons during the next tick
        getServer().getScheduler().scheduleSyncDelayedTask(this, this::loadIcons);

        // The icon task was scheduled after reloadPlugin ran, so its cancelTasks call did not drop
        // it.
        logEnabled();
    }

    /**
     * Reloads the plugin
     */
    public void reloadPlugin() {
        // Load the configuration
        loadConfig(true);

        // Cancel all tasks
        getServer().getScheduler().cancelTasks(this);
        // Icons stay empty until loadIcons runs again.
        serverIcons.clear();

        if (!getConfig().getBoolean("enabled", true)) {
            return;
        }

        // Load the reload task
        double refreshRate = Math.max(-1, getConfig().getDouble("refresh-rate", -1));
        // Negative rates are clamped to -1, which disables the refresh. Otherwise minutes become
        // ticks: 0.5 minutes is 0.5 * 60 * 20 = 600 ticks.
        if (refreshRate == -1) {
            return;
        }

        // Parse the refresh rate from minutes to ticks
        getServer().getScheduler().scheduleSyncRepeatingTask(this, () -> loadConfig(false), 0, (long) (refreshRate * 60 * 20));
    }

    /**
     * Loads images from the icons folder
     */
    public void loadIcons() {
        // listFiles returns null when the folder is missing or cannot be read.
        File[] icons = iconFolder.listFiles();

        if (icons == null || icons.length == 0) {
            return;
        }

        for (File file : icons) {
            String name = file.getName();

            // Each file is handled on its own, so one bad file does not stop the others from
            // loading.
            try {
                if (!isImage(name)) {
                    throw new Exception("Invalid image file extension");
                }
                serverIcons.put(name, getServer().loadServerIcon(file));
                Utils.log(getMessage("icon-loaded").replace("{file}", name));
            } catch (Exception e) {
                Utils.log(getMessage("load-error")
                        .replace("{file}", name)
                        .replace("{error}", e.getMessage() == null ? "(No message)" : e.getMessage()));
            }
        }

        // Logged even when every file failed.
        Utils.log(getMessage("icons-loaded"));
    }

    /**
     * Checks if the filename has a valid image file extension
     */
    private boolean isImage(String file) {
        String[] extensions = {"png", "jpg", "gif", "jpeg"};
        for (String s : extensions) {
            // Matching is case-sensitive, so "icon.PNG" is rejected.
            if (file.endsWith("." + s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The repeating refresh passes false, so messages.yml is not re-read on each timer run. A
     * missing default file is still written.
     */
    private void loadConfig(boolean loadMessages) {
        saveDefaultConfig();
        reloadConfig();

        saveDefaultMessages();
        if (loadMessages) {
            reloadMessages();
        }

        // The result of mkdir is ignored, and it creates only the last folder level.
        iconFolder.mkdir();
    }

    @Override
    public String getMessage(String path) {
        return Utils.color(super.getMessage(path));
    }

    /**
     * Gets a Map with the server's loaded icons and their filenames.
     */
    public Map<String, CachedServerIcon> getServerIcons() {
        return serverIcons;
    }

}
