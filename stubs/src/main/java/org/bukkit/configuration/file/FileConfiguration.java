// Stand-in for Bukkit: README.md
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {
    Map<String, Object> root = new LinkedHashMap<>();

    /** "a.b" is key b of section a; def for a missing path or a value of another type */
    private <T> T get(String path, Class<T> type, T def) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        // A number read as a string gives def here; Bukkit's getString returns the number's text.
        return type.isInstance(value) ? type.cast(value) : def;
    }

    public boolean isSet(String path) { return get(path, Object.class, null) != null; }

    public String getString(String path) { return getString(path, null); }

    public String getString(String path, String def) { return get(path, String.class, def); }

    public boolean getBoolean(String path) { return getBoolean(path, false); }

    public boolean getBoolean(String path, boolean def) { return get(path, Boolean.class, def); }

    public int getInt(String path, int def) { return get(path, Number.class, def).intValue(); }

    public double getDouble(String path, double def) { return get(path, Number.class, def).doubleValue(); }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        // Uses SnakeYAML's default dump style, not the block style Bukkit writes.
        Files.write(file.toPath(), new Yaml().dump(root).getBytes(StandardCharsets.UTF_8));
    }
}
