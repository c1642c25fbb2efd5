package com.norvirex.pluginapi.util.command;

import org.bukkit.command.CommandExecutor;

/** A sub-command of a {@link CommandHandler} */
public abstract class SubCommand implements CommandExecutor {

    protected final String name;
    /** Null when no permission is needed */
    protected final String permission;
    private final String usage;

    public SubCommand(String name, String permission, String usage) {
        this.name = name;
        this.permission = permission;
        this.usage = usage;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

}
