/*
 * Bukkit plugin that lets players craft named hub blocks, attach one named waypoint to each hub,
 * and teleport between waypoints through a paged menu. State lives in the plugin config under two
 * keys: "location_array" holds the hub block locations and "waypoint_array" holds the Waypoint
 * list. Each handler reads the list from the config, changes it, sets it back and saves. Placing a
 * hub records its location, and breaking one removes both that location and any waypoint attached
 * to it. The commands add waypoints near a hub or open CustInventory's menu, and the click
 * listener turns a slot and page into a list index for teleporting.
 */
package main;

import inventorygui.CustInventory;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class WaypointMain extends JavaPlugin{
	
	/**
	 * This one stack is the recipe result and also the item handed back when a hub is broken; its
	 * name is applied in onEnable.
	 */
	public ItemStack teleporterBlock = new ItemStack(Material.OBSIDIAN);
	public ItemMeta teleporterMeta = teleporterBlock.getItemMeta();
	
	public void onEnable(){
		System.out.println("Started Waypoints");
		// Registration lets the config turn stored maps back into Waypoint objects.
		ConfigurationSerialization.registerClass(Waypoint.class);
		
		getConfig().options().copyDefaults();
		saveConfig();
		
		// A hub is recognised only by this exact display name. onPlaceBlock compares against the
		// same string, so both must change together.
		teleporterMeta.setDisplayName(ChatColor.GOLD + "" + ChatColor.MAGIC + "Waypoint Hub Block");
		
		teleporterBlock.setItemMeta(teleporterMeta);
		setTeleporterRecipe();
		
		getServer().getPluginManager().registerEvents(new Listener(){
			
			@SuppressWarnings("unchecked")
			@EventHandler
			public void onPlaceBlock(BlockPlaceEvent bp){
				if((ChatColor.GOLD + "" + ChatColor.MAGIC + "Waypoint Hub Block").equals(bp.getItemInHand().getItemMeta().getDisplayName())){
					System.out.println("placed!");
					// Placement is refused within 20 blocks of any existing hub in the same world.
					if(!nearWaypointBlock(bp.getBlock().getLocation())){
						Location blockLoc = bp.getBlockPlaced().getLocation();
						// The first hub creates the list; later hubs are appended to the stored
						// list and written back.
						if(!getConfig().contains("location_array")){
							ArrayList<Location> locs = new ArrayList<Location>();
							locs.add(blockLoc);
							getConfig().set("location_array", locs);
							saveConfig();
						}
						else{
							ArrayList<Location> locs = (ArrayList<Location>) getConfig().get("location_array");
							locs.add(blockLoc);
							getConfig().set("location_array", locs);
							saveConfig();
						}
						
						bp.getPlayer().sendMessage(ChatColor.GOLD + "Waypoint hub placed.");
					}
					else{
						bp.setCancelled(true);
						bp.getPlayer().sendMessage(ChatColor.RED + "Place it outside this waypoint's 20 block radius");
					}
				}
			}
			
			@SuppressWarnings("unchecked")
			@EventHandler
			public void onBreakBlock(BlockBreakEvent bb){
				// The list is null when the key is absent, which happens before the first hub is
				// placed and after the last one is removed.
				ArrayList<Location> locs = (ArrayList<Location>) getConfig().get("location_array");
				if(locs!=null && locs.contains(bb.getBlock().getLocation())){
					// The space check runs before any config change, so a refused break leaves
					// hubs and waypoints untouched.
					if(!mainInventoryIsFull(bb.getPlayer().getInventory())){
						for(int i=0; i<locs.size(); i++){
							if(locs.get(i).equals(bb.getBlock().getLocation())){
								//delete this location;
								locs.remove(i);
								// An empty list is replaced by null so the key is removed and
								// contains() is false again, which sends the next placement down
								// the create-new-list path.
								if(locs.size() != 0){
									getConfig().set("location_array", locs);
									saveConfig();
								}
								else{
									getConfig().set("location_array", null);
									saveConfig();
								}
								break;
							}
						}
					
						// At most one waypoint per hub is expected, because /setwaypoint refuses a
						// hub that already has one; the loop stops at the first match.
						if(getConfig().contains("waypoint_array")){
							ArrayList<Waypoint> waypoints = (ArrayList<Waypoint>) getConfig().get("waypoint_array");
							for(int w=0; w<waypoints.size(); w++){
								if(waypoints.get(w).blockLocation().equals(bb.getBlock().getLocation())){
									waypoints.remove(w);
									if(waypoints.size() != 0){
										getConfig().set("waypoint_array", waypoints);
										saveConfig();
									}else{
										getConfig().set("waypoint_array", null);
										saveConfig();
									}
									break;
								}
							}
						}
						// The event is cancelled and the block set to air so the block gives no
						// normal drop; the named hub item is added to the inventory instead.
						bb.setCancelled(true);
						bb.getBlock().setType(Material.AIR);
						bb.getPlayer().getInventory().addItem(teleporterBlock);
						bb.getPlayer().sendMessage(ChatColor.GOLD + "Deleted a waypoint hub.");
					}
					else{
						bb.setCancelled(true);
						bb.getPlayer().sendMessage(ChatColor.RED + "Not enough space in your inventory. Free up some space.");
					}
				}
			}
			
			@SuppressWarnings("unchecked")
			@EventHandler
			public void onClick(InventoryClickEvent ic){
				try{
					Player clicker = (Player) ic.getWhoClicked();
					Inventory inv = CustInventory.getInventory(clicker);
					// Only clicks in the clicker's waypoint view are handled. All of them are
					// cancelled so no item can be taken out.
					if(ic.getInventory().equals(inv) && !ic.getCurrentItem().getType().equals(null)){
						ic.setCancelled(true);
						// Raw slots 0-17 are the waypoint area of the top inventory, so pearls
						// clicked in the player's own inventory are ignored.
						if(ic.getCurrentItem().getType().equals(Material.ENDER_PEARL) && ic.getRawSlot() < 18){
							int slot = ic.getRawSlot() + 1;
							ArrayList<Waypoint> waypoints = (ArrayList<Waypoint>) getConfig().get("waypoint_array");
							//teleport with graphics
							try{
								// The list index is raw slot + 18 × (page − 1); slot is raw slot +
								// 1 and the − 1 below undoes it. For example, page 2, raw slot 3
								// gives index 21.
								int multiplier = 18*(CustInventory.page(clicker)-1);
								// The list is read fresh from the config; any exception from this
								// lookup or the teleport is printed and the click does nothing
								// more.
								Location tpLoc = waypoints.get(slot-1+multiplier).teleportLocation();
								clicker.teleport(tpLoc);
								clicker.playEffect(waypoints.get(slot-1+multiplier).blockLocation(), Effect.WITHER_SHOOT, 0);
								
							}catch(Exception e){
								e.printStackTrace();
							}
						}else if(ic.getRawSlot() == 22){
							clicker.closeInventory();
						}else if(ic.getRawSlot() == 26 && ic.getCurrentItem().getType().equals(Material.STONE_BUTTON) && ic.getCurrentItem().getItemMeta().getDisplayName().contentEquals("Next")){
							CustInventory.nextPage(clicker, (ArrayList<Waypoint>) getConfig().get("waypoint_array"));
						}else if(ic.getRawSlot() == 18 && ic.getCurrentItem().getType().equals(Material.STONE_BUTTON) && ic.getCurrentItem().getItemMeta().getDisplayName().contentEquals("Back")){
							CustInventory.backPage(clicker, (ArrayList<Waypoint>) getConfig().get("waypoint_array"));
						}						
					}
				}catch(Exception e){}
			}
		
		}, this);
	}
	
	public void onDisable(){
	}
	
	private void setTeleporterRecipe(){
		ShapedRecipe teleporterRecipe = new ShapedRecipe(teleporterBlock);
		// Obsidian sits in the centre, diamonds on the four edges and ender pearls in the corners.
		teleporterRecipe.shape("pep", "eoe", "pep");
		teleporterRecipe.setIngredient('o', Material.OBSIDIAN);
		teleporterRecipe.setIngredient('p', Material.ENDER_PEARL);
		teleporterRecipe.setIngredient('e', Material.DIAMOND);
		Bukkit.getServer().addRecipe(teleporterRecipe);
	}
	
	@SuppressWarnings("unchecked")
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// pl is null for non-player senders, but each branch also requires a Player, so pl is only
		// used when set. Any other command returns false.
		Player pl = sender instanceof Player ? (Player) sender : null;
		if(cmd.getName().equalsIgnoreCase("setwaypoint") && sender instanceof Player){
			if(nearWaypointBlock(pl.getLocation())){
				if(args.length > 0){
					// The hub used is the first one within 20 blocks in list order. It is also
					// stored as the waypoint's block location, which keeps each hub to one
					// waypoint.
					if(!blockHasWaypoint(getNearbyBlockLocation(pl.getLocation()))){
						// The arguments are joined with single spaces, so the 26-character limit
						// counts those spaces.
						String name = arraySmasher(args);
						if(name.length() <= 26){
							if(!getConfig().contains("waypoint_array")){
								ArrayList<Waypoint> waypoints = new ArrayList<Waypoint>();
								waypoints.add(new Waypoint(name, pl.getLocation(), getNearbyBlockLocation(pl.getLocation())));
								getConfig().set("waypoint_array", waypoints);
								saveConfig();
								pl.sendMessage(ChatColor.GOLD + "Waypoint set!");
							}else{
								ArrayList<Waypoint> waypoints = (ArrayList<Waypoint>) getConfig().get("waypoint_array");
								Waypoint wpt = new Waypoint(name, pl.getLocation(), getNearbyBlockLocation(pl.getLocation()));
								// Names are compared exactly and are case-sensitive, so "Base" and
								// "base" can both exist.
								if(!nameExists(name)){
									waypoints.add(wpt);
									getConfig().set("waypoint_array", waypoints);
									saveConfig();
									pl.sendMessage(ChatColor.GOLD + "Waypoint set!");
								}else{
									pl.sendMessage(ChatColor.RED+ "That waypoint name already exists!");
								}
							}
						}else{
							pl.sendMessage(ChatColor.RED + "Maximum amount of allowed characters is 26 (including spaces).");
						}
					}
					else{
						pl.sendMessage(ChatColor.RED + "This block already has a waypoint attached to it.");
					}
						
				}
				else{
					pl.sendMessage(ChatColor.RED + "You must name the waypoint.");
				}
			}
			else{
				pl.sendMessage(ChatColor.RED + "You must be within 20 blocks of a waypoint block.");
			}
			return true;
		}else if(cmd.getName().equalsIgnoreCase("waypoint") && sender instanceof Player){
			if(nearWaypointBlock(pl.getLocation())){
				// An empty default list is used when no waypoint has been set, so the menu opens
				// with only the Close button.
				CustInventory.openInventory(pl, (ArrayList<Waypoint>) getConfig().get("waypoint_array", new ArrayList<Waypoint>()));
			}
			else{
				pl.sendMessage(ChatColor.RED + "You must be within 20 blocks of a waypoint block.");
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Joins the words with one space between them, e.g. ["My", "Base"] gives "My Base"; an empty
	 * array gives "".
	 */
	public static String arraySmasher(String[] argss){
		String output="";
		for(int i=0; i<argss.length; i++){
			if(i != 0){
				output += " " + argss[i];
			}
			else{
				output+=argss[i];
			}
		}
		return output;
	}
	
	@SuppressWarnings("unchecked")
	public boolean nearWaypointBlock(Location location){
		if(getConfig().get("location_array") != null){
			ArrayList<Location> locations = (ArrayList<Location>) getConfig().get("location_array");
			for(int i=0; i<locations.size(); i++){
				// distance() throws for locations in different worlds
				if(location.getWorld().equals(locations.get(i).getWorld()) && location.distance(locations.get(i)) <= 20){
					return true;
				}
			}
			return false;
		}
		else{
			return false;
		}
	}
	
	@SuppressWarnings("unchecked")
	public Location getNearbyBlockLocation(Location playerLocation){
		if(getConfig().get("location_array") != null){
			ArrayList<Location> locations = (ArrayList<Location>) getConfig().get("location_array");
			for(int i=0; i<locations.size(); i++){
				if(playerLocation.getWorld().equals(locations.get(i).getWorld()) && playerLocation.distance(locations.get(i)) <= 20){
					return locations.get(i);
				}
			}
			return null;
		}
		else{
			return null;
		}
	}
	
	@SuppressWarnings("unchecked")
	public boolean nameExists(String name){
		if(getConfig().get("waypoint_array") != null){
			ArrayList<Waypoint> waypoints = (ArrayList<Waypoint>) getConfig().get("waypoint_array");
			for(int i=0; i<waypoints.size(); i++){
				if(waypoints.get(i).getName().contentEquals(name)){
					return true;
				}
			}
			return false; 
		}
		else{
			return false;
		}
	}
	
	@SuppressWarnings("unchecked")
	public boolean blockHasWaypoint(Location blockLocation){
		if(getConfig().get("waypoint_array") != null){
			ArrayList<Waypoint> currentWPTS = (ArrayList<Waypoint>) getConfig().get("waypoint_array");
			for(int i=0; i<currentWPTS.size(); i++){
				if(currentWPTS.get(i).blockLocation().equals(blockLocation)){
					return true;
				}
			}
			return false;
		}else{
			return false;
		}
	}
	
	/**
	 * The result depends only on firstEmpty returning −1, meaning there is no empty slot left for
	 * the returned hub item.
	 */
	public boolean mainInventoryIsFull(Inventory inv){
		if(inv.firstEmpty()==-1 && inv.firstEmpty() < 80){
			return true;
		}else{
			return false;
		}
	}
}
