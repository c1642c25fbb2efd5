// Stand-in for Bukkit: README.md
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;

public final class Bukkit {
    private static Server server;

    /**
     * Replaces any earlier server; Bukkit's setServer throws once one is set.
     */
    public static void setServer(Server server) { Bukkit.server = server; }

    public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }

    public static BanList getBanList(BanList.Type type) { return server.getBanList(type); }
}
