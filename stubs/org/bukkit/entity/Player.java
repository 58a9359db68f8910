// Stand-in for Bukkit's Player: prints what happens to it.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender {
    private final UUID id = UUID.randomUUID();
    public Location location;
    public Inventory open;

    public Player(String name, Location location) {
        prefix = "[" + name + "] ";
        this.location = location;
    }

    public UUID getUniqueId() { return id; }
    public Server getWorld() { return location.world(); }

    public void openInventory(Inventory inventory) {
        open = inventory;
        print("menu " + inventory);
    }

    public void closeInventory() {
        open = null;
        print("menu closed");
    }

    public void teleport(Location to) {
        location = to;
        print("teleported to " + to.x() + " " + to.y() + " " + to.z());
    }

    /**
     * Only prints the sound name; location, volume and pitch are ignored, and nothing plays as in
     * Bukkit.
     */
    public void playSound(Location at, Sound sound, float volume, float pitch) {
        print("sound " + sound);
    }
}
