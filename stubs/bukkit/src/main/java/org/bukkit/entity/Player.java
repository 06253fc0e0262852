// Stand-in for the Minecraft server (Bukkit API): a player. The example server sets the public
// fields; what the player is shown prints one line, behind the player's name.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {
    private final String name;
    public boolean op;
    public Location location;
    /** The inventory open before the player. */
    public Inventory inventory;
    public ItemStack hand;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    /** The plugin's permission defaults to op, as an undeclared one does. */
    public boolean hasPermission(String permission) {
        return op;
    }

    public Location getLocation() {
        return location;
    }

    public ItemStack getItemInHand() {
        return hand != null ? hand : new ItemStack(Material.AIR);
    }

    public void openInventory(Inventory opened) {
        inventory = opened;
        sendMessage("inventory " + opened);
    }

    /** Shows the player a block that the world does not have. */
    public void sendBlockChange(Location location, Material material, byte data) {
        sendMessage("block " + location + " " + material);
    }
}
