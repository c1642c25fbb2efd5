// Stand-in for Bukkit: README.md
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (InputStream in = Files.newInputStream(file.toPath())) {
            Map<String, Object> values = new Yaml().load(in);
            if (values != null) {
                config.root = values;
            }
        } catch (IOException e) {
            // As in Bukkit, a file that is missing or can't be read gives an empty configuration
        }
        return config;
    }
}
