// Stand-in for the server's API.
package org.bukkit;

import org.bukkit.inventory.Inventory;

public class Bukkit{
	private static Server server;
	
	public static Server getServer(){
		return server;
	}
	
	public static void setServer(Server newServer){
		server = newServer;
	}
	
	/**
	 * Any size is accepted, unlike Bukkit, which requires a multiple of 9.
	 */
	public static Inventory createInventory(Object holder, int size, String title){
		return new Inventory(holder, size, title);
	}
}
