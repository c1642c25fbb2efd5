/*
 * Defines the motdreload command: a sender holding am.reload reloads the plugin and then its
 * icons, and gets a reply with the time taken in milliseconds.
 */
package com.norvirex.advancedmotd;

import com.norvirex.pluginapi.util.command.SpigotCommand;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * The /motdreload command
 */
public class ReloadCommand extends SpigotCommand {

    public ReloadCommand() {
        super("motdreload", "Reloads the plugin's configuration and icons", "/motdreload", new String[0]);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        
        if (!sender.hasPermission("am.reload")) {
            sender.sendMessage(getPlugin().getMessage("no-permission"));
            // Returning true here keeps execute from also sending the usage message.
            return true;
        }

        // Icons are loaded after reloadPlugin because that call clears the icon map; the measured
        // time covers both steps.
        long ms = System.currentTimeMillis();
        // Reload the plugin
        getPlugin().reloadPlugin();
        // Reload server icons
        getPlugin().loadIcons();
        sender.sendMessage(getPlugin().getMessage("reload").replace("{ms}",
                Long.toString(System.currentTimeMillis() - ms)));

        return true;
    }

    @Override
    public AdvancedMotd getPlugin() {
        return AdvancedMotd.getPlugin();
    }

}
