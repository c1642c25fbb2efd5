/*
 * Dispatches a command to sub-commands picked by name from the first argument. It checks each
 * sub-command's permission, passes on the remaining arguments and sends usage text on failure.
 * Sub-commands are added through addSubCommands and kept in a shared list. Returning false hands
 * the usage message back to SpigotCommand.execute.
 */
package com.norvirex.pluginapi.util.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class CommandHandler extends SpigotCommand {

    protected final List<SubCommand> subCommands = new ArrayList<>();

    public CommandHandler(String name, String description, String usageMessage, List<String> aliases) {
        super(name, description, usageMessage, aliases);
    }

    public CommandHandler(String name, String description, String usageMessage, String[] aliases) {
        this(name, description, usageMessage, Arrays.asList(aliases));
    }

    public CommandHandler(String name) {
        super(name);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments there is no sub-command name, so false makes execute send this
        // command's usage message.
        if(args.length == 0) {
            return false;
        }

        for (SubCommand subCommand : subCommands) {
            // The match is exact and case-sensitive, and the first matching entry in list order
            // wins if names repeat.
            if (subCommand.getName().equals(args[0])) {

                // If the SubCommand has a permission AND the sender lacks it
                if (subCommand.permission != null && !sender.hasPermission(subCommand.permission)) {
                    // Send the command's permission message
                    if (command.getPermissionMessage() != null) {
                        sender.sendMessage(command.getPermissionMessage());
                    }
                    return true;
                }

                // The sub-command name is dropped, so args ["give", "a", "b"] become ["a", "b"]; a
                // lone name gives an empty array.
                String[] subArgs = new String[args.length - 1];
                System.arraycopy(args, 1, subArgs, 0, subArgs.length);
                // A false result sends the sub-command's usage, and true is still returned so the
                // parent usage is not sent as well.
                if (!subCommand.onCommand(sender, command, label, subArgs)) {
                    sender.sendMessage(subCommand.getUsage());
                }
                return true;
            }
        }
        // An unknown name falls through to false, which sends the parent usage message.
        return false;
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
        List<String> tabCompletions = new ArrayList<>();

        for (SubCommand subCommand : subCommands) {
            // Every sub-command name is offered, whatever the typed arguments or the sender's
            // permissions.
            tabCompletions.add(subCommand.name);
        }

        return tabCompletions;
    }

    public void addSubCommands(SubCommand... subCommands) {
        this.subCommands.addAll(Arrays.asList(subCommands));
    }

    public List<SubCommand> getSubCommands() {
        return subCommands;
    }
}
