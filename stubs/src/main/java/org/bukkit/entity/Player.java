// Stand-in for the server's API.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

/**
 * A player on the stand-in server. What the player would see is printed, one line each.
 */
public class Player implements CommandSender{
	private final String name;
	private Location location;
	private final Inventory inventory = new Inventory(this, 36, "inventory");
	private Inventory openInventory;
	
	public Player(String name, Location location){
		this.name = name;
		this.location = location;
	}
	
	public String getName(){
		return name;
	}
	
	public Location getLocation(){
		return location;
	}
	
	@Override
	public void sendMessage(String message){
		System.out.println("[" + name + "] " + ChatColor.stripColor(message));
	}
	
	public Inventory getInventory(){
		return inventory;
	}
	
	/**
	 * This gives the open Inventory or null, while Bukkit gives an InventoryView that is never
	 * null.
	 */
	public Inventory getOpenInventory(){
		return openInventory;
	}
	
	/**
	 * The player always moves and nothing is returned, whereas Bukkit returns whether the teleport
	 * succeeded.
	 */
	public void teleport(Location to){
		location = to;
		System.out.println(name + " teleported to " + to);
	}
	
	public void playEffect(Location at, Effect effect, int data){
		System.out.println(name + " sees " + effect + " at " + at);
	}
	
	public void openInventory(Inventory inv){
		openInventory = inv;
		System.out.println(name + " opened " + inv.getTitle());
		for(int i=0; i<inv.getSize(); i++){
			if(inv.getItem(i) != null){
				System.out.println("  " + i + ": " + inv.getItem(i));
			}
		}
	}
	
	public void closeInventory(){
		openInventory = null;
		System.out.println(name + " closed the inventory");
	}
}
