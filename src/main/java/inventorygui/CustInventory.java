/*
 * Builds and pages a chest-style waypoint menu for each player. openInventory must run first for a
 * player, because it creates that player's inventory and sets the page to 1. After that, nextPage
 * and backPage read and change the stored page and redraw the same inventory. Each redraw clears
 * the inventory, places the control buttons and fills slots from the waypoint list starting at
 * index 18 × (page − 1). getInventory and page expose this per-player state to the click handler,
 * which maps a clicked slot back to a list index.
 */
package inventorygui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import main.Waypoint;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Shows waypoints as a 27-slot chest, 18 to a page. Slots 0-17 hold waypoints, 18 is Back, 22 is
 * Close and 26 is Next. Each player has their own inventory and page counter.
 */
public class CustInventory {
	/**
	 * Page number per player, starting at 1; nextPage and backPage need an entry to be present
	 * already.
	 */
	private static HashMap<Player, Integer> currentPages = new HashMap<Player, Integer>();
	/**
	 * One inventory per player, created once and reused, so the object returned by getInventory
	 * stays equal to the open view across page changes.
	 */
	static HashMap<Player, Inventory> invs = new HashMap<Player, Inventory>();
	public static void openInventory(Player pl, ArrayList<Waypoint> waypoints){
		currentPages.put(pl, 1);
		// putIfAbsent keeps an existing inventory, so reopening redraws the same object instead of
		// making a new one.
		invs.putIfAbsent(pl, Bukkit.createInventory(null, 27, "Waypoints"));
		Inventory inv = invs.get(pl);
		inv.clear();
		// Fills at most the first 18 waypoints; with 5 waypoints only slots 0-4 are set and the
		// rest stay empty.
		for(int i=0; i < 18 && i+1 <= waypoints.size(); i++){
			ItemStack button = new ItemStack(Material.ENDER_PEARL);
			ItemMeta im = button.getItemMeta();
			im.setDisplayName(ChatColor.GOLD + waypoints.get(i).getName());
			Location tpLocation = waypoints.get(i).teleportLocation();
			// The lore is the teleport position rounded to whole numbers, e.g. an x of 10.6 shows
			// as 11.
			im.setLore(Arrays.asList(Math.round(tpLocation.getX()) + " " + Math.round(tpLocation.getY()) + " " + Math.round(tpLocation.getZ())));
			button.setItemMeta(im);
			inv.setItem(i, button);
		}
		
		ItemStack closeButton = new ItemStack(Material.BARRIER);
		ItemMeta cm = closeButton.getItemMeta();
		cm.setDisplayName(ChatColor.RED + "CLOSE");
		closeButton.setItemMeta(cm);
		inv.setItem(22, closeButton);
		
		// Next appears only when a second page exists, i.e. with 19 or more waypoints.
		if(waypoints.size() > 18){
			ItemStack button = new ItemStack(Material.STONE_BUTTON);
			ItemMeta im = button.getItemMeta();
			im.setDisplayName("Next");
			button.setItemMeta(im);
			inv.setItem(26, button);
		}
		pl.openInventory(inv);
		
	}
	public static void nextPage(Player pl, ArrayList<Waypoint> waypoints){
		int currentPage = currentPages.get(pl) + 1;
		currentPages.put(pl, currentPage);
		Inventory inv = invs.get(pl);
		inv.clear();
		
		ItemStack closeButton = new ItemStack(Material.BARRIER);
		ItemMeta cm = closeButton.getItemMeta();
		cm.setDisplayName(ChatColor.RED + "CLOSE");
		closeButton.setItemMeta(cm);
		inv.setItem(22, closeButton);
		
		ItemStack backButton = new ItemStack(Material.STONE_BUTTON);
		ItemMeta backMeta = backButton.getItemMeta();
		backMeta.setDisplayName("Back");
		backButton.setItemMeta(backMeta);
		inv.setItem(18, backButton);
		
		// Next stays while more waypoints follow this page: with 40 waypoints, page 2 shows Next
		// (40 > 36) and page 3 does not (40 > 54 is false).
		if(waypoints.size() > 18 * currentPage){
			ItemStack button = new ItemStack(Material.STONE_BUTTON);
			ItemMeta nextMeta = button.getItemMeta();
			nextMeta.setDisplayName("Next");
			button.setItemMeta(nextMeta);
			inv.setItem(26, button);
		}
		
		// startingNum ends as 18 × (page − 1), so page 3 starts at list index 36.
		int startingNum = 0;
		for(int p=0; p<currentPage-1; p++){
			startingNum+=18;
		}
		
		int counter=0;
		// counter restarts at slot 0, so on page 3 list index 36 lands in slot 0.
		for(int i=startingNum; i < startingNum+18 && i < waypoints.size(); i++){
			ItemStack button = new ItemStack(Material.ENDER_PEARL);
			ItemMeta im = button.getItemMeta();
			im.setDisplayName(ChatColor.GOLD + waypoints.get(i).getName());
			Location tpLocation = waypoints.get(i).teleportLocation();
			im.setLore(Arrays.asList(Math.round(tpLocation.getX()) + " " + Math.round(tpLocation.getY()) + " " + Math.round(tpLocation.getZ())));
			button.setItemMeta(im);
			inv.setItem(counter, button);
			counter++;
		}
		
		pl.openInventory(inv);		
	}
	
	public static void backPage(Player pl, ArrayList<Waypoint> waypoints){
		int currentPage = currentPages.get(pl) - 1;
		currentPages.put(pl, currentPage);
		Inventory inv = invs.get(pl);
		inv.clear();
		int startingNum=0;
		
		ItemStack closeButton = new ItemStack(Material.BARRIER);
		ItemMeta cm = closeButton.getItemMeta();
		cm.setDisplayName(ChatColor.RED + "CLOSE");
		closeButton.setItemMeta(cm);
		inv.setItem(22, closeButton);
		
		ItemStack nextButton = new ItemStack(Material.STONE_BUTTON);
		ItemMeta nextMeta = nextButton.getItemMeta();
		nextMeta.setDisplayName("Next");
		nextButton.setItemMeta(nextMeta);
		// Next is always shown here, since stepping back means a later page exists.
		inv.setItem(26, nextButton);
		
		// Back is left out once the first page is reached.
		if(currentPage>1){
			ItemStack button = new ItemStack(Material.STONE_BUTTON);
			ItemMeta im = button.getItemMeta();
			im.setDisplayName("Back");
			button.setItemMeta(im);
			inv.setItem(18, button);
		}
		
		for(int p=0; p<currentPage-1; p++){
			startingNum+=18;
		}
		int counter=0;
		for(int i=startingNum; i < startingNum+18 && i < waypoints.size(); i++){
			ItemStack button = new ItemStack(Material.ENDER_PEARL);
			ItemMeta im = button.getItemMeta();
			im.setDisplayName(ChatColor.GOLD + waypoints.get(i).getName());
			Location tpLocation = waypoints.get(i).teleportLocation();
			im.setLore(Arrays.asList(Math.round(tpLocation.getX()) + " " + Math.round(tpLocation.getY()) + " " + Math.round(tpLocation.getZ())));
			button.setItemMeta(im);
			inv.setItem(counter, button);
			counter++;
		}
		pl.openInventory(inv);		
	}
	
	public static Inventory getInventory(Player pl){
		return invs.get(pl);
	}
	public static int page(Player pl){
		return currentPages.get(pl);
	}
}
