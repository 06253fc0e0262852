// Stand-in for the Minecraft server: plugins, commands, players, the one flat world "world" and a
// tick scheduler. A version's org.bukkit.craftbukkit.<version>.CraftServer extends it and names its
// version; that package's CraftWorld is the world. main is the example server (README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.BlockIterator;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new HashMap<>();
    private final World world;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println("[console] " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    protected Server() {
        Bukkit.setServer(this);
        try {
            world = (World) Class.forName(getClass().getPackage().getName() + ".CraftWorld")
                    .getConstructor(String.class).newInstance("world");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A server of that version, e.g. v1_12_R1, whose classes must be on the class path. */
    public static Server create(String version) throws ReflectiveOperationException {
        return (Server) Class.forName("org.bukkit.craftbukkit." + version + ".CraftServer").newInstance();
    }

    /** The example server: the version as the argument, the plugin jars in plugins/, lines from standard input. */
    public static void main(String[] args) throws Exception {
        Server server = create(args.length > 0 ? args[0] : "v1_12_R1");
        File folder = new File("plugins");
        for (File jar : folder.listFiles((dir, name) -> name.endsWith(".jar"))) {
            server.getPluginManager().loadPlugin(jar, folder);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!server.handle(line)) break;
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        server.stop();
    }

    /** Runs one line of the example server, then one tick; false on stop. */
    public boolean handle(String line) {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "":
                break;
            case "stop":
                return false;
            case "op":
                getPlayer(words[1]).op = true;
                break;
            case "wait":
                for (int i = Integer.parseInt(words[1]); i > 0; i--) scheduler.tick();
                break;
            case "player":
                act(getPlayer(words[1]), words);
                break;
            default:
                dispatchCommand(console, line);
        }
        // Every handled line, empty ones included, ends with one scheduler tick, which is how a
        // test's empty line runs the next queued task; Bukkit's Server has no such method.
        scheduler.tick();
        return true;
    }

    private void act(Player player, String[] words) {
        switch (words[2]) {
            case "cmd":
                dispatchCommand(player, String.join(" ", Arrays.copyOfRange(words, 3, words.length)));
                break;
            case "look":
                double[] at = Arrays.stream(words, 3, 8).mapToDouble(Double::parseDouble).toArray();
                player.location = new Location(world, at[0], at[1], at[2], (float) at[3], (float) at[4]);
                break;
            case "hold":
                player.hand = player.inventory.getItem(Integer.parseInt(words[3]));
                break;
            case "left":
            case "right":
                Block target = null;
                for (BlockIterator sight = new BlockIterator(player, 5); target == null && sight.hasNext(); ) {
                    Block block = sight.next();
                    if (block.getType() != Material.AIR) target = block;
                }
                Action action = Action.valueOf(words[2].toUpperCase() + (target != null ? "_CLICK_BLOCK" : "_CLICK_AIR"));
                pluginManager.callEvent(new PlayerInteractEvent(player, action, player.hand));
                break;
            default:
                player.sendMessage("unknown action " + words[2]);
        }
    }

    /** Runs a plugin's command; the usage is sent when it returns false. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null) return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        sender.sendMessage("Unknown command " + words[0]);
        return false;
    }

    /** The player of that name, who joins at 8.5 64 8.5 looking straight down on first mention. */
    public Player getPlayer(String name) {
        // Bukkit's getPlayer gives null for a name with no online player, but this stub creates
        // and joins a player on the first lookup.
        return players.computeIfAbsent(name, n -> {
            System.out.println("[" + n + "] joined");
            return new Player(n, new Location(world, 8.5, 64, 8.5, 0, 90));
        });
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /** Disables the plugins. */
    public void stop() {
        pluginManager.getPlugins().forEach(pluginManager::disablePlugin);
    }
}
