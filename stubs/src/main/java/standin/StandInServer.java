// Stand-in for a Minecraft server: README.md
package standin;

import java.awt.image.BufferedImage;
import java.io.*;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.ImageIO;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.CachedServerIcon;

public class StandInServer implements Server, PluginManager, BukkitScheduler, CommandMap, BanList {
    private final File folder;
    /** Plug-ins find it in this field, as on a server */
    private final CommandMap commandMap = this;
    private final Map<String, Command> commands = new HashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<String, BanEntry> nameBans = new HashMap<>();
    private long currentTick;
    private int lastTaskId;
    public final List<Player> online = new ArrayList<>();
    public final Sender console = new Sender("CONSOLE", null);

    /** Turns bStats off unless its config.yml is there */
    public StandInServer(File folder) throws IOException {
        this.folder = folder;
        Bukkit.setServer(this);
        File bStats = new File(folder, "plugins/bStats/config.yml");
        if (!bStats.exists()) {
            bStats.getParentFile().mkdirs();
            Files.write(bStats.toPath(), ("enabled: false\nserverUuid: " + UUID.randomUUID() + "\n").getBytes());
        }
    }

    public JavaPlugin load(File file) throws Exception {
        return JavaPlugin.load(this, file, new File(folder, "plugins"));
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
            server.load(jar);
        }
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(() -> server.tick(1), 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            server.console(line);
        }
        System.exit(0);
    }

    public synchronized void console(String line) {
        if (line.equals("ping")) {
            Ping ping = ping();
            console.sendMessage(ping.getMotd() + "\nPlayers: " + ping.getNumPlayers() + "/" + ping.getMaxPlayers() + ", icon: " + ping.icon);
        } else {
            callEvent(new ServerCommandEvent(console, line));
            dispatch(console, line);
        }
    }

    public Ping ping() {
        Ping ping = new Ping();
        callEvent(ping);
        return ping;
    }

    /** As a server's own event, it takes an icon */
    public class Ping extends ServerListPingEvent {
        public CachedServerIcon icon = getServerIcon();

        /**
         * The MOTD and maximum are fixed here; a server reads both from server.properties.
         */
        Ping() { super("A Minecraft Server", online.size(), 20); }

        public void setServerIcon(CachedServerIcon icon) { this.icon = icon; }
    }

    public Sender join(String name, String... permissions) {
        Sender player = new Sender(name, new HashSet<>(Arrays.asList(permissions)));
        online.add(player);
        return player;
    }

    /** A player, or the console: it has every permission and prints what it is sent */
    public class Sender implements Player, ConsoleCommandSender {
        public final List<String> messages = new ArrayList<>();
        public String kickMessage;
        private final String name;
        private final Set<String> permissions;

        Sender(String name, Set<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        public String getName() { return name; }

        public boolean hasPermission(String name) { return permissions == null || permissions.contains(name); }

        public void sendMessage(String message) {
            messages.add(message);
            if (permissions == null) {
                System.out.println(message.replaceAll("\u00a7.", ""));
            }
        }

        public void chat(String msg) {
            callEvent(new PlayerCommandPreprocessEvent(this, msg));
            dispatch(this, msg.substring(1));
        }

        public void kickPlayer(String message) {
            online.remove(this);
            kickMessage = message;
        }
    }

    public PluginManager getPluginManager() { return this; }

    public BukkitScheduler getScheduler() { return this; }

    public ConsoleCommandSender getConsoleSender() { return console; }

    public List<Player> getOnlinePlayers() { return online; }

    public BanList getBanList(BanList.Type type) { return this; }

    public BanEntry getBanEntry(String target) { return nameBans.get(target); }

    /**
     * Keeps only the reason; expiry and source are dropped, so bans here never expire.
     */
    public BanEntry addBan(String target, String reason, Date expires, String source) {
        nameBans.put(target, () -> reason);
        return nameBans.get(target);
    }

    private static CachedServerIcon icon(String name) {
        return new CachedServerIcon() {
            public String toString() { return name; }
        };
    }

    public CachedServerIcon getServerIcon() {
        return new File(folder, "server-icon.png").exists() ? icon("server-icon.png") : null;
    }

    public CachedServerIcon loadServerIcon(File file) throws Exception {
        BufferedImage image = ImageIO.read(file);
        if (image == null || image.getWidth() != 64 || image.getHeight() != 64) {
            throw new IllegalArgumentException("Not a 64 by 64 pixel image");
        }
        return icon(file.getName());
    }

    /**
     * Overwrites any command of the same name and doesn't lowercase it; a server's command map
     * keeps the first holder and leaves later ones under prefix:name only.
     */
    public boolean register(String fallbackPrefix, Command command) {
        commands.put(command.getName(), command);
        commands.put(fallbackPrefix + ":" + command.getName(), command);
        return command.register(this);
    }

    public boolean dispatch(CommandSender sender, String cmdLine) {
        String[] words = cmdLine.split(" ");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Scans public methods only; Bukkit also registers the non-public @EventHandler methods of
        // the listener's class.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    public void callEvent(Object event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            // Handlers run in registration order with no priorities, and the plug-in passed to
            // registerEvents is ignored.
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** period -1: once; a period under 1 tick repeats every tick */
    private class Task {
        Plugin plugin;
        Runnable runnable;
        int id = ++lastTaskId;
        long next;
        long period;
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) { return scheduleSyncRepeatingTask(plugin, task, 0, -1); }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task();
        task.plugin = plugin;
        task.runnable = runnable;
        task.next = currentTick + Math.max(1, delay);
        task.period = period;
        tasks.add(task);
        return task.id;
    }

    public void cancelTask(int taskId) { tasks.removeIf(task -> task.id == taskId); }

    public void cancelTasks(Plugin plugin) { tasks.removeIf(task -> task.plugin == plugin); }

    public synchronized void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.next == currentTick && tasks.remove(task)) {
                    if (task.period >= 0) {
                        task.next += Math.max(1, task.period);
                        tasks.add(task);
                    }
                    // An exception here leaves tick and skips the remaining tasks; a server's
                    // scheduler logs it and carries on.
                    task.runnable.run();
                }
            }
        }
    }
}
