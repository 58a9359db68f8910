// Stand-in for Bukkit's Inventory, also serving as its view.
package org.bukkit.inventory;

/**
 * An array-backed class here, whereas Bukkit's Inventory is an interface; toString lists each
 * filled slot.
 */
public class Inventory {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        items = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() { return title; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }

    @Override
    public String toString() {
        String s = title;
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                s += " | " + i + " " + items[i].getType() + " " + items[i].getItemMeta().getDisplayName();
            }
        }
        return s;
    }
}
