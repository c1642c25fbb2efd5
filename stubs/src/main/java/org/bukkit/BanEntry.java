// Stand-in for Bukkit: README.md
package org.bukkit;

public interface BanEntry {
    String getReason();
}
