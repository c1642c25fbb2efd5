package com.norvirex.pluginapi.util;

import com.norvirex.pluginapi.SpigotPlugin;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file in the plugin's folder. The plugin is looked up when used, as it may not be set yet.
 */
public class CustomConfig {

    private final String name;
    private FileConfiguration config;

    public CustomConfig(String name) {
        this.name = name;
    }

    private File getFile() {
        return new File(SpigotPlugin.getPlugin().getDataFolder(), name);
    }

    /** Copies the file from the plugin's jar when it is missing */
    public void saveDefault() {
        SpigotPlugin.getPlugin().saveResource(name, false);
    }

    public void save() {
        try {
            get().save(getFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void reload() {
        config = YamlConfiguration.loadConfiguration(getFile());
    }

    public FileConfiguration get() {
        if (config == null) {
            reload();
        }
        return config;
    }

}
