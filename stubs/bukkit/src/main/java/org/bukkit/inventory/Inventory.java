// Stand-in for the Minecraft server (Bukkit API): slots of items.
package org.bukkit.inventory;

public class Inventory {
    private final ItemStack[] items;

    public Inventory(int size) {
        items = new ItemStack[size];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    /** The size, then each filled slot. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(items.length + " slots");
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null) text.append(", ").append(slot).append(": ").append(items[slot]);
        }
        return text.toString();
    }
}
