// Stand-in for Bukkit: README.md
package org.bukkit.plugin.java;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import org.bukkit.Server;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.*;

public abstract class JavaPlugin implements Plugin {
    /** For the plug-in under construction, before its own fields */
    private static Server nextServer;
    private static PluginDescriptionFile nextDescription;
    private static File nextDataFolder;
    /**
     * Bukkit's JavaPlugin throws unless its plug-in class loader builds it; here any construction
     * works and takes the values of the last load.
     */
    private final Server server = nextServer;
    private final PluginDescriptionFile description = nextDescription;
    private final File dataFolder = nextDataFolder;
    private FileConfiguration config;
    private boolean enabled;

    /** The stand-in server's loader: from a jar or a folder, with a class loader of its own */
    public static JavaPlugin load(Server server, File file, File pluginsFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, JavaPlugin.class.getClassLoader());
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            nextDescription = new PluginDescriptionFile(in);
        }
        nextServer = server;
        nextDataFolder = new File(pluginsFolder, nextDescription.getName());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(nextDescription.getMain()).getDeclaredConstructor().newInstance();
        plugin.enabled = true;
        plugin.onEnable();
        return plugin;
    }

    public void onEnable() {
    }

    public final Server getServer() { return server; }

    public final PluginDescriptionFile getDescription() { return description; }

    public final File getDataFolder() { return dataFolder; }

    public final boolean isEnabled() { return enabled; }

    public final String getName() { return description.getName(); }

    /**
     * No defaults from the jar's config.yml are attached, as Bukkit attaches them.
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }

    public void saveDefaultConfig() { saveResource("config.yml", false); }

    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        // Returns silently here; Bukkit logs a warning that the file already exists.
        if (out.exists() && !replace) {
            return;
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
