// Stand-in for a Bukkit server and its one world.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    public final Map<String, Command> commands = new HashMap<>();
    public final Map<String, Player> players = new HashMap<>();
    public final CommandSender console = new CommandSender();
    private final Map<Method, Listener> handlers = new HashMap<>();
    private final Map<Long, List<Runnable>> tasks = new HashMap<>();
    private long ticks;

    public Server() throws Exception {
        String[] yml = new String(Server.class.getResourceAsStream("/plugin.yml").readAllBytes(), "UTF-8").split("commands:");
        for (String name : yml[1].trim().split(":.*\\s*")) {
            commands.put(name, new Command());
        }
        String main = yml[0].split("main:")[1].split("\n")[0].trim();
        JavaPlugin plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        plugin.server = this;
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        new Scanner(System.in).useDelimiter("\n").tokens().forEach(new Server()::run);
    }

    /**
     * Gives a fixed pattern from 64 to 79, where Bukkit reads the highest block from the loaded
     * world.
     */
    public int getHighestBlockYAt(int x, int z) {
        return 64 + Math.floorMod(x + 2 * z, 16);
    }

    /**
     * Returns the server itself rather than a separate PluginManager.
     */
    public Server getPluginManager() { return this; }

    /**
     * Ignores the plugin argument and keeps no handler priority, whereas Bukkit's PluginManager
     * binds handlers to their plugin and calls them in priority order.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class)) {
                handlers.put(m, listener);
            }
        }
    }

    public void schedule(Runnable task, long delay) {
        tasks.computeIfAbsent(ticks + delay, t -> new ArrayList<>()).add(task);
    }

    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            if (w[0].startsWith("/")) {
                command(console, w, 0);
            } else if (w[0].equals("tick")) {
                for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                    tasks.getOrDefault(++ticks, List.of()).forEach(Runnable::run);
                    tasks.remove(ticks);
                }
            } else {
                Player p = players.computeIfAbsent(w[0], n -> new Player(n, new Location(this, 0.5, 65, 0.5)));
                if (w[1].startsWith("/")) {
                    command(p, w, 1);
                } else if (w[1].equals("click")) {
                    Inventory menu = p.open;
                    int slot = Integer.parseInt(w[2]);
                    InventoryClickEvent e = new InventoryClickEvent(p, menu.getItem(slot));
                    call(e);
                    if (!e.cancelled) {
                        menu.setItem(slot, null);
                    }
                    p.print("click " + slot + (e.cancelled ? " cancelled" : " not cancelled"));
                } else if (w[1].equals("move")) {
                    Location to = new Location(this, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                    call(new PlayerMoveEvent(p, p.location, to));
                    p.location = to;
                } else {
                    throw new IllegalArgumentException(w[1]);
                }
            }
        } catch (Exception e) {
            System.out.println(line + ": " + e);
        }
    }

    private void command(CommandSender sender, String[] w, int at) {
        Command c = commands.get(w[at].substring(1));
        c.executor.onCommand(sender, c, w[at].substring(1), Arrays.copyOfRange(w, at + 1, w.length));
    }

    private void call(Object event) throws Exception {
        for (Map.Entry<Method, Listener> h : handlers.entrySet()) {
            if (h.getKey().getParameterTypes()[0].isInstance(event)) {
                h.getKey().invoke(h.getValue(), event);
            }
        }
    }
}
