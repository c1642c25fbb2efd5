// Stand-in for Bukkit: README.md
package org.bukkit.event.server;

import org.bukkit.command.CommandSender;

public class ServerCommandEvent {
    private final String command;

    /**
     * Drops the sender, which Bukkit's event keeps.
     */
    public ServerCommandEvent(CommandSender sender, String command) { this.command = command; }

    public String getCommand() { return command; }
}
