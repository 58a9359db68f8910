/*
 * A Bukkit plugin offering random teleports. The rtp command opens a distance menu, a click there
 * opens a confirm menu, and confirming starts a delayed teleport. selectedDistance carries the
 * chosen distance from the first menu to the second. teleportingPlayers marks who is waiting, and
 * the move handler removes them to cancel. teleportTasks pairs each waiting player with their
 * newest scheduled task.
 */
package pl.melsatra.rtp;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class EliteRTP extends JavaPlugin implements Listener, CommandExecutor {

    private final Map<UUID, Integer> selectedDistance = new HashMap<>();
    private final Set<UUID> teleportingPlayers = new HashSet<>();
    /**
     * Stored so a scheduled task can tell whether it is still the player's latest one before it
     * acts.
     */
    private final Map<UUID, BukkitRunnable> teleportTasks = new HashMap<>();

    @Override
    public void onEnable() {
        // getCommand returns null when the command is not declared in the plugin descriptor, so
        // the executor is only set when it exists.
        if (getCommand("rtp") != null) {
            getCommand("rtp").setExecutor(this);
        }
        getServer().getPluginManager().registerEvents(this, this);
        getLogger().info("EliteRTP zostal pomyslnie wlaczony!");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player p)) {
            sender.sendMessage("§cKomenda tylko dla graczy!");
            return true;
        }
        openDistanceMenu(p);
        return true;
    }

    public void openDistanceMenu(Player p) {
        // The click handler recognises this menu by its exact title, so the two strings must stay
        // identical.
        Inventory inv = Bukkit.createInventory(null, 9, "§8Wybierz dystans RTP");
        inv.setItem(0, createItem(Material.MAP, "§a§l1000 kratek", "§7Kliknij, aby wybrac"));
        inv.setItem(2, createItem(Material.MAP, "§a§l2000 kratek", "§7Kliknij, aby wybrac"));
        inv.setItem(4, createItem(Material.MAP, "§a§l5000 kratek", "§7Kliknij, aby wybrac"));
        inv.setItem(6, createItem(Material.MAP, "§a§l7000 kratek", "§7Kliknij, aby wybrac"));
        inv.setItem(8, createItem(Material.MAP, "§a§l9000 kratek", "§7Kliknij, aby wybrac"));
        p.openInventory(inv);
    }

    public void openConfirmMenu(Player p, int distance) {
        // Recorded here because the confirm menu's wool item holds no distance; the click handler
        // reads it back from this map.
        selectedDistance.put(p.getUniqueId(), distance);
        // The click handler matches only the "§8Potwierdz:" prefix, since the distance appended
        // after it varies.
        Inventory inv = Bukkit.createInventory(null, 27, "§8Potwierdz: " + distance);
        inv.setItem(11, createItem(Material.LIME_WOOL, "§a§lPOTWIERDZAM", "§7Teleportuj!"));
        inv.setItem(13, createItem(Material.RED_WOOL, "§c§lANULUJ", "§7Wroc do menu"));
        inv.setItem(15, createItem(Material.BARRIER, "§4§lWYJDZ", "§7Zamknij"));
        p.openInventory(inv);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) {
            return;
        }
        Player p = (Player) e.getWhoClicked();
        String title = e.getView().getTitle();

        if (title.equals("§8Wybierz dystans RTP")) {
            // Cancelling stops the menu's items from being taken or moved.
            e.setCancelled(true);
            ItemStack item = e.getCurrentItem();
            if (item == null || !item.hasItemMeta()) {
                return;
            }
            try {
                String name = item.getItemMeta().getDisplayName();
                // Every character that is not a digit is stripped, so "§a§l1000 kratek" becomes
                // 1000; the colour codes used here are letters and add no digits. A click on an
                // empty slot in the top row has no meta and returns early, while a name with no
                // digits fails to parse and closes the menu.
                int dist = Integer.parseInt(name.replaceAll("[^0-9]", ""));
                openConfirmMenu(p, dist);
            } catch (Exception ex) {
                p.closeInventory();
            }
        } else if (title.startsWith("§8Potwierdz:")) {
            e.setCancelled(true);
            ItemStack item = e.getCurrentItem();
            if (item == null) {
                return;
            }

            if (item.getType() == Material.LIME_WOOL) {
                // Falls back to 1000 if no distance was recorded for this player.
                int dist = selectedDistance.getOrDefault(p.getUniqueId(), 1000);
                p.closeInventory();
                startTeleportProcess(p, dist);
            } else if (item.getType() == Material.RED_WOOL) {
                openDistanceMenu(p);
            } else if (item.getType() == Material.BARRIER) {
                p.closeInventory();
            }
        }
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
        Player p = e.getPlayer();
        if (teleportingPlayers.contains(p.getUniqueId())) {
            // Only a change of block counts, so turning the head or moving within one block does
            // not cancel.
            if (e.getFrom().getBlockX() != e.getTo().getBlockX() ||
                    e.getFrom().getBlockY() != e.getTo().getBlockY() ||
                    e.getFrom().getBlockZ() != e.getTo().getBlockZ()) {

                // The pending task is left scheduled; it checks this set when it runs and does
                // nothing once the player is gone from it.
                teleportingPlayers.remove(p.getUniqueId());
                p.sendMessage("§c§lRTP §8» §7Teleportacja anulowana! Poruszyles sie.");
            }
        }
    }

    private void startTeleportProcess(Player p, int range) {
        if (teleportingPlayers.contains(p.getUniqueId())) {
            p.sendMessage("§cJuz czekasz na teleportacje!");
            return;
        }

        teleportingPlayers.add(p.getUniqueId());
        p.sendMessage("§a§lRTP §8» §7Teleportacja nastapi za §f5 sekund§7. Nie ruszaj sie!");

        BukkitRunnable task = new BukkitRunnable() {
            @Override
            public void run() {
                // remove(key, value) succeeds only if this task is still the mapped one. If a
                // player cancels by moving and starts again within the delay, the newer task
                // replaces this one in the map, so this older task does nothing and only the newer
                // one teleports.
                if (teleportTasks.remove(p.getUniqueId(), this) && teleportingPlayers.contains(p.getUniqueId())) {
                    teleportingPlayers.remove(p.getUniqueId());
                    teleportRandomly(p, range);
                }
            }
        };
        teleportTasks.put(p.getUniqueId(), task);
        // 100 ticks is five seconds at the normal 20 ticks per second, matching the message.
        task.runTaskLater(this, 100L);
    }

    private void teleportRandomly(Player p, int range) {
        Random r = new Random();
        // nextInt(range * 2) yields 0 to 2*range-1, so x runs from -range+0.5 to range-0.5. For
        // range 1000 and a roll of 0, x is -999.5, the centre of block -1000.
        double x = r.nextInt(range * 2) - range + 0.5;
        double z = r.nextInt(range * 2) - range + 0.5;

        // Floor so negative coordinates resolve to the block the player lands in
        int y = p.getWorld().getHighestBlockYAt((int) Math.floor(x), (int) Math.floor(z));
        // One above the highest block, so the player stands on top of it.
        Location loc = new Location(p.getWorld(), x, y + 1, z);

        p.teleport(loc);
        p.playSound(loc, Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 1f);
        p.sendMessage("§a§lRTP §8» §7Przeniesiono na kordy: §f" + (int) x + ", " + (int) z);
    }

    private ItemStack createItem(Material mat, String name, String lore) {
        // The meta is only applied when the item type provides one.
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            meta.setLore(Collections.singletonList(lore));
            item.setItemMeta(meta);
        }
        return item;
    }
}
