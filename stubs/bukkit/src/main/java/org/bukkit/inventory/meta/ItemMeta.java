// Stand-in for the Minecraft server (Bukkit API): an item's name and lore. The lore goes in and
// out as a copy.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public boolean hasLore() {
        return lore != null;
    }

    public List<String> getLore() {
        return lore != null ? new ArrayList<>(lore) : null;
    }

    public void setLore(List<String> lines) {
        lore = lines != null ? new ArrayList<>(lines) : null;
    }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.lore = lore;
        return copy;
    }

    @Override
    public String toString() {
        return "\"" + displayName + "\" " + lore;
    }
}
