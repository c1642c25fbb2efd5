// Stand-in for Bukkit: README.md
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    File getDataFolder();
    boolean isEnabled();
}
