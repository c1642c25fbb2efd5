// Stand-in for Bukkit: README.md
package org.bukkit.event;

public interface Listener {
}
