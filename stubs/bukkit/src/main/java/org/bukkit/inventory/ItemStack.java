// Stand-in for the Minecraft server (Bukkit API): an item. Its meta goes in and out as a copy.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    public ItemMeta getItemMeta() {
        return meta != null ? meta.clone() : new ItemMeta();
    }

    public void setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta.clone();
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type);
        copy.meta = meta;
        return copy;
    }

    @Override
    public String toString() {
        return type + (meta != null ? " " + meta : "");
    }
}
