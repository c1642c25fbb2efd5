// Stand-in for Bukkit: README.md
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
