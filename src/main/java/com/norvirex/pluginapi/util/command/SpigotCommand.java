/*
 * Base for commands registered straight into the server's command map rather than through the
 * plugin description. register looks up the map by reflection, caches it and adds the command
 * under the plugin's lowercased name as prefix. Bukkit calls execute, which forwards to onCommand
 * and sends the usage message when that returns false. getPlugin can be overridden so register,
 * getConfig and getCommandMap act on a subclass's plugin.
 */
package com.norvirex.pluginapi.util.command;

import com.norvirex.pluginapi.SpigotPlugin;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class SpigotCommand extends BukkitCommand implements CommandExecutor {

    /**
     * Filled lazily by getCommandMap; it stays null if the reflective lookup fails.
     */
    private CommandMap commandMap;

    protected SpigotCommand(String name) {
        super(name);
    }

    public SpigotCommand(String name, String description, String usageMessage, String[] aliases) {
        this(name, description, usageMessage, Arrays.asList(aliases));
    }

    public SpigotCommand(String name, String description, String usageMessage, List<String> aliases) {
        this(name, description, usageMessage, null, aliases);
    }

    public SpigotCommand(String name, String description, String usageMessage, String permission, String[] aliases) {
        this(name, description, usageMessage, permission, Arrays.asList(aliases));
    }

    public SpigotCommand(String name, String description, String usageMessage, String permission, List<String> aliases) {
        super(name, description, usageMessage, aliases);
        // The permission may be null when a constructor without one was used.
        this.setPermission(permission);
    }

    /**
     * Registers the Command to the plugin's server
     *
     * @see BukkitCommand#register(CommandMap commandMap)
     */
    public void register() {
        try {
            // Unregistering first lets a registered command be registered again.
            if (this.isRegistered()) {
                this.unregister();
            }

            // The lowercased plugin name is the fallback prefix, so the command can also be run as
            // prefix:name.
            this.getCommandMap().register(this.getPlugin().getName().toLowerCase(), this);

        } catch (NullPointerException e) {
            // A null command map, left by a failed lookup, causes the NullPointerException that is
            // rethrown here with the command name.
            throw new IllegalStateException("Could not register " + getName(), e);
        }
    }

    /**
     * Unregister the command from the plugin's server
     *
     * @see BukkitCommand#unregister(CommandMap commandMap)
     */
    public void unregister() {
        this.unregister(this.getCommandMap());
    }

    /** Returns the plugin's config, a shortcut to {@link org.bukkit.plugin.java.JavaPlugin#getConfig} */
    public FileConfiguration getConfig() {
        return this.getPlugin().getConfig();
    }

    /** Gets the plugin instance. Subclasses may override it to return their own plugin type */
    public SpigotPlugin getPlugin() {
        return SpigotPlugin.getPlugin();
    }

    /** Returns the plugin's {@link CommandMap} */
    public CommandMap getCommandMap() {
        if (commandMap == null) {
            // Read the server's private commandMap field through reflection
            try {
                // getDeclaredField only sees fields declared on the server's own runtime class,
                // not on its superclasses.
                Field f = this.getPlugin().getServer().getClass().getDeclaredField("commandMap");
                f.setAccessible(true);
                this.commandMap = (CommandMap) f.get(this.getPlugin().getServer());
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // On failure the stack trace is printed and the field stays null, so each later
                // call tries the lookup again.
                e.printStackTrace();
            }
        }

        return commandMap;
    }

    @Override
    public final boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!this.onCommand(sender, this, commandLabel, args)) {
            sender.sendMessage(this.usageMessage);
        }
        // Always returning true stops Bukkit from adding its own usage handling after the message
        // sent above.
        return true;
    }

}
