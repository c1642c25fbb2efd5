/*
 * JUnit tests that start a fresh StandInServer in a temporary folder for each test, load the
 * compiled plug-in on it, and drive it through console lines, player commands, pings and ticks.
 * They then check what is logged, sent, shown or kicked. Since start runs before every test, data
 * files, registered commands and scheduled tasks never carry over, and ticks are advanced by hand,
 * so timing checks are exact tick counts.
 */
package com.norvirex.advancedmotd;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.*;

import com.norvirex.pluginapi.Utils;
import com.norvirex.pluginapi.util.command.*;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.bukkit.command.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;
import standin.StandInServer.*;

/** Loads target/classes on a new stand-in server, as a plug-in jar */
class AdvancedMotdTest {

    /**
     * The no-permission text as a player receives it, with its colour code already turned into the
     * section sign; two tests expect it as the default message.
     */
    private static final String NO_PERMISSION = "\u00a7cNo permission.";
    /**
     * Turns the custom icon on with icons/logo.png, written as a YAML flow map so it fits on one
     * config line.
     */
    private static final String LOGO = "custom-icon: {enabled: true, file: logo.png}";

    @TempDir
    File dir;
    StandInServer server;
    AdvancedMotd plugin;
    List<String> console;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(dir);
        console = server.console.messages;
        // The folder is read in place of a jar, so it must already hold plugin.yml and the default
        // files from the build.
        plugin = (AdvancedMotd) server.load(new File("target/classes"));
    }

    private File file(String name) {
        return new File(plugin.getDataFolder(), name);
    }

    private void write(String name, String... lines) throws IOException {
        Files.write(file(name).toPath(), asList(lines));
    }

    private void image(File file, int size) throws IOException {
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    /** MOTD, maximum and icon after /motdreload with this config */
    private String pingWith(String... config) throws IOException {
        write("config.yml", config);
        // motdreload makes the plug-in read the new file and the icons before the ping; keys left
        // out keep the server's own values, as the kept cases below show.
        server.console("motdreload");
        Ping ping = server.ping();
        return ping.getMotd() + " " + ping.getMaxPlayers() + " " + ping.icon;
    }

    @Test
    void enablingWritesDefaultsAndRegistersReload() {
        assertTrue(file("config.yml").isFile() && file("messages.yml").isFile() && file("icons").isDirectory());
        // Logged after bStats is set up
        assertEquals(singletonList("\u00a7aAdvancedMotd v1.0.0 enabled!"), console);
        server.console("advancedmotd:motdreload");
        assertTrue(console.get(1).matches("\u00a7aReloaded in \\d+ ms\\."), console.get(1));
        Sender player = server.join("Steve");
        server.dispatch(player, "motdreload");
        assertEquals(singletonList(NO_PERMISSION), player.messages);
    }

    @Test
    void pingShowsConfiguredValuesAndLoadedIconsOrKeepsTheServers() throws IOException {
        image(new File(dir, "server-icon.png"), 64);
        image(file("icons/logo.png"), 64);
        image(file("icons/big.png"), 128);
        // Only logo.png may load: big.png fails the server's 64 by 64 check and logo.bmp is
        // refused for its extension, though all three hold PNG data.
        image(file("icons/logo.bmp"), 64);
        assertEquals("\u00a7bHi \u00a7lall 5 logo.png", pingWith("motd: '&bHi &lall'", "max-players: 5", LOGO));
        assertEquals("[logo.png]", "" + plugin.getServerIcons().keySet());
        assertTrue(console.containsAll(asList("\u00a7aLoaded icon logo.png.", "\u00a7cCould not load icon logo.bmp: Invalid image file extension")));
        assertTrue(console.stream().anyMatch(line -> line.startsWith("\u00a7cCould not load icon big.png: ")));
        // The server's own MOTD, maximum and server-icon.png, which each of the three configs
        // below must leave in place.
        String kept = "A Minecraft Server 20 server-icon.png";
        assertEquals(kept, pingWith("custom-icon: {enabled: true, file: none.png}"));
        assertEquals(kept, pingWith("custom-icon: {enabled: false, file: logo.png}"));
        assertEquals(kept, pingWith("enabled: false", "motd: Hi", "max-players: 5", LOGO));
    }

    @Test
    void refreshRereadsConfigButNotMessages() throws IOException {
        pingWith("refresh-rate: 0.05");
        server.tick(1);
        write("config.yml", "max-players: 3");
        write("messages.yml", "no-permission: edited");
        // The edits land after tick 1, and the assertions require the refresh to pick them up at
        // tick 61 but not at tick 60.
        server.tick(59);
        assertEquals(20, server.ping().getMaxPlayers());
        server.tick(1);
        assertEquals(3, server.ping().getMaxPlayers());
        // The refresh re-reads only config.yml, so the edited messages.yml stays unread.
        assertEquals(NO_PERMISSION, plugin.getMessage("no-permission"));
    }

    @Test
    void messagesAreSaved() {
        // With the file gone, saveMessages must write the messages held in memory, so the reload
        // reads the default text back instead of an empty file.
        file("messages.yml").delete();
        plugin.saveMessages();
        plugin.reloadMessages();
        assertEquals(NO_PERMISSION, plugin.getMessage("no-permission"));
    }

    private static SubCommand echo(String name, String permission) {
        return new SubCommand(name, permission, name + " usage") {
            @Override
            public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
                sender.sendMessage(String.join(" ", args));
                // Returning false when there are no arguments lets the test see the handler reply
                // with this sub-command's usage.
                return args.length > 0;
            }
        };
    }

    @Test
    void commandHandlerDispatchesToSubCommands() {
        CommandHandler handler = new CommandHandler("main", "", "main usage", new String[0]);
        handler.setPermissionMessage("denied");
        handler.addSubCommands(echo("echo", null), echo("secret", "x.secret"));
        handler.register();
        handler.register();
        Sender player = server.join("Steve");
        for (String line : new String[] {"main echo a b", "main echo", "main secret a", "main", "main nope"}) {
            server.dispatch(player, line);
        }
        // In order: "a b"; an empty echo followed by its usage; denied for the missing x.secret;
        // the main usage for no sub-command and again for an unknown one.
        assertEquals(asList("a b", "", "echo usage", "denied", "main usage", "main usage"), player.messages);
        // Both names come back for "e", secret included although the player lacks x.secret, so
        // completion filters by neither prefix nor permission.
        assertEquals(asList("echo", "secret"), handler.tabComplete(player, "main", new String[] {"e"}));
    }

    @Test
    void serverReloadCommandsReloadConfigAndMessages() throws IOException {
        plugin.listenReloads();
        // Each command, and what is in force after it
        for (String[] step : new String[][] {{"reload confirm", "reload confirm"}, {"/RL", "/RL"}, {"say reload", "/RL"}}) {
            write("config.yml", "motd: " + step[0]);
            write("messages.yml", "reload: " + step[0]);
            // Slash-led lines go through a player's chat and its PlayerCommandPreprocessEvent; the
            // others go through the console's ServerCommandEvent.
            if (step[0].startsWith("/")) {
                server.join("Steve").chat(step[0]);
            } else {
                server.console(step[0]);
            }
            // The last step writes "say reload" but runs say, so the values from /RL stay in
            // force.
            assertEquals(step[1] + step[1], plugin.getConfig().getString("motd") + plugin.getMessage("reload"));
        }
    }

    @Test
    void banListenerKicksBannedPlayersUntilStopped() {
        Sender banned = server.join("Bob");
        Sender other = server.join("Amy");
        server.addBan("Bob", "Cheating", null, null);
        plugin.startBanListener();
        // Twenty ticks cover one full period of the once-a-second check.
        server.tick(20);
        assertEquals("Cheating", banned.kickMessage);
        assertEquals(singletonList(other), server.online);
        plugin.stopBanListener();
        // A new Sender, since the kicked one left the online list; the ban still stands.
        Sender back = server.join("Bob");
        server.tick(40);
        assertNull(back.kickMessage);
        plugin.startBanListener();
        server.tick(20);
        assertEquals("Cheating", back.kickMessage);
    }

    @Test
    void fetchGetsTheBodyOrNull() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/version", exchange -> {
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("1.2.3".getBytes());
            exchange.close();
        });
        http.start();
        String url = "http://127.0.0.1:" + http.getAddress().getPort();
        assertEquals("1.2.3", Utils.fetch(url + "/version", 2000));
        // No context serves /missing, so the server answers 404 and fetch gives null.
        assertNull(Utils.fetch(url + "/missing", 2000));
        http.stop(0);
    }

    @Test
    void hexColorsNeedBungeeChat() {
        assertTrue(plugin.isHexCompatible());
    }
}
