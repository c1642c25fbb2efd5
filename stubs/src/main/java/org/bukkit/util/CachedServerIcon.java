// Stand-in for Bukkit: README.md
package org.bukkit.util;

public interface CachedServerIcon {
}
