// Stand-in for Bukkit: README.md
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent {
    private final String message;

    /**
     * Drops the player, which Bukkit's event keeps, and this event can't be cancelled.
     */
    public PlayerCommandPreprocessEvent(Player player, String message) { this.message = message; }

    public String getMessage() { return message; }
}
