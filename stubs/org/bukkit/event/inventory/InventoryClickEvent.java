// Stand-in for Bukkit's InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
    private final Player who;
    private final ItemStack item;
    public boolean cancelled;

    public InventoryClickEvent(Player who, ItemStack item) {
        this.who = who;
        this.item = item;
    }

    public Player getWhoClicked() { return who; }
    /**
     * Returns the player's open Inventory, where Bukkit returns an InventoryView.
     */
    public Inventory getView() { return who.open; }
    public ItemStack getCurrentItem() { return item; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
