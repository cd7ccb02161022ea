// Stand-in for the server's API.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event{
	private final Player whoClicked;
	private final Inventory inventory;
	private final int rawSlot;
	
	public InventoryClickEvent(Player whoClicked, Inventory inventory, int rawSlot){
		this.whoClicked = whoClicked;
		this.inventory = inventory;
		this.rawSlot = rawSlot;
	}
	
	public Player getWhoClicked(){
		return whoClicked;
	}
	
	public Inventory getInventory(){
		return inventory;
	}
	
	// An empty slot reads as AIR; raw slots past the top are the clicker's rows, then hotbar.
	public ItemStack getCurrentItem(){
		int size = inventory.getSize();
		ItemStack item = rawSlot < size ? inventory.getItem(rawSlot) : whoClicked.getInventory().getItem((rawSlot - size + 9) % 36);
		return item != null ? item : new ItemStack(Material.AIR);
	}
	
	public int getRawSlot(){
		return rawSlot;
	}
}
