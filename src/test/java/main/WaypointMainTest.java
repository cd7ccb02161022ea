/*
 * Drives the waypoint plug-in by feeding console lines to StandInServer and comparing what it
 * prints, captured from System.out, with the expected text. restart() runs before each test and
 * loads target/classes into a new server over a temporary plugins folder. play() clears the
 * capture first, so each assertion sees only the output of its own batch of lines. hub() is the
 * shared setup that crafts, places and names one hub. Stored state is read straight from the
 * config keys location_array and waypoint_array.
 */
package main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Plays typed actions on the stand-in server, with the plug-in loaded from the build as the start
 * loads it.
 */
class WaypointMainTest{
	/**
	 * Read row by row, this puts pearls in the corners, diamonds on the edges and obsidian in the
	 * centre.
	 */
	static final String HUB_GRID = "ENDER_PEARL DIAMOND ENDER_PEARL DIAMOND OBSIDIAN DIAMOND ENDER_PEARL DIAMOND ENDER_PEARL";
	@TempDir
	File plugins;
	StandInServer server;
	WaypointMain plugin;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	PrintStream console = System.out;
	
	@BeforeEach
	void restart() throws Exception{
		System.setOut(new PrintStream(out, true));
		server = new StandInServer(plugins);
		// load reads plugin.yml from the compiled classes and runs onEnable, so the build must
		// exist before the tests run.
		plugin = (WaypointMain) server.load(new File("target/classes"));
	}
	
	@AfterEach
	void restoreConsole(){
		System.setOut(console);
	}
	
	String play(String... lines){
		out.reset();
		for(String line : lines){
			server.handle(line);
		}
		return out.toString();
	}
	
	// Player a crafts a hub, places it at x in that world and names a waypoint beside it.
	String hub(String world, int x, String name){
		// The player stands at (x, 64, 1), about 1.41 blocks from the hub at (x, 63, 0), well
		// inside the 20-block reach.
		return play("join a " + world + " " + x + " 64 1", "craft a " + HUB_GRID, "place a " + x + " 63 0", "a /setwaypoint " + name);
	}
	
	@SuppressWarnings("unchecked")
	List<Location> locations(){
		return (List<Location>) plugin.getConfig().get("location_array");
	}
	
	@SuppressWarnings("unchecked")
	List<Waypoint> waypoints(){
		return (List<Waypoint>) plugin.getConfig().get("waypoint_array");
	}
	
	/**
	 * Location equality compares worlds by identity, which holds here because getWorld returns one
	 * cached World per name.
	 */
	Location at(double x, double y, double z){
		return new Location(server.getWorld("w"), x, y, z);
	}
	
	@Test
	void startEnablesThePlugin(){
		assertTrue(out.toString().contains("Started Waypoints"));
		assertTrue(new File(plugins, "Waypoints/config.yml").exists());
	}
	
	@Test
	void onlyTheHubGridCraftsTheHubItem(){
		play("join a w 0 64 0");
		assertEquals("a received OBSIDIAN \"Waypoint Hub Block\"", play("craft a " + HUB_GRID).trim());
		assertEquals("", play("craft a " + HUB_GRID.replace("OBSIDIAN", "DIAMOND")));
	}
	
	@Test
	void hubsKeepTwentyBlocksApartInTheirWorld(){
		assertTrue(hub("w", 0, "A").contains("[a] Waypoint hub placed."));
		assertEquals(at(0, 63, 0), locations().get(0));
		// x 20 is exactly 20 blocks from the first hub and is refused, while 21 passes, so a
		// distance of 20 counts as too near.
		assertTrue(hub("w", 20, "B").contains("[a] Place it outside this waypoint's 20 block radius\na's BlockPlaceEvent was cancelled"));
		assertTrue(hub("w", 21, "C").contains("[a] Waypoint hub placed."));
		assertTrue(hub("other", 0, "D").contains("[a] Waypoint hub placed."));
		// Unnamed obsidian places normally and is not recorded, which leaves three hubs: w 0, w 21
		// and other 0.
		assertFalse(play("give a OBSIDIAN 1", "place a 1 63 0").contains("cancelled"));
		assertEquals(3, locations().size());
	}
	
	@Test
	void setwaypointStoresAWaypointAtTheNearHub(){
		assertTrue(hub("w", 0, "Old Mill").contains("[a] Waypoint set!"));
		Waypoint waypoint = waypoints().get(0);
		assertEquals("Old Mill", waypoint.getName());
		assertEquals(at(0, 64, 1), waypoint.teleportLocation());
		assertEquals(at(0, 63, 0), waypoint.blockLocation());
	}
	
	@Test
	void setwaypointRefusals(){
		assertTrue(play("join a w 0 64 0", "a /setwaypoint A").contains("[a] You must be within 20 blocks of a waypoint block."));
		hub("w", 0, "Old Mill");
		assertTrue(play("a /setwaypoint").contains("[a] You must name the waypoint."));
		assertTrue(play("a /setwaypoint B").contains("[a] This block already has a waypoint attached to it."));
		// The name is 27 characters counting the space, one over the limit; the next line drops
		// the z to get 26, which this same hub accepts.
		assertTrue(hub("w", 40, "abcdefghijklm nopqrstuvwxyz").contains("[a] Maximum amount of allowed characters is 26 (including spaces)."));
		assertTrue(play("a /setwaypoint abcdefghijklm nopqrstuvwxy").contains("[a] Waypoint set!"));
		assertTrue(hub("w", 80, "Old Mill").contains("[a] That waypoint name already exists!"));
		// Accepting the lower-case name shows that the duplicate check is case sensitive.
		assertTrue(play("a /setwaypoint old mill").contains("[a] Waypoint set!"));
		assertEquals("[CONSOLE] /setwaypoint <name>", play("/setwaypoint A").trim());
	}
	
	@Test
	void waypointOpensTheMenuOnlyNearAHub(){
		assertTrue(play("join a w 0 64 0", "a /waypoint").contains("[a] You must be within 20 blocks of a waypoint block."));
		play("craft a " + HUB_GRID, "place a 0 63 0");
		assertEquals("a opened Waypoints\n  22: BARRIER \"CLOSE\"", play("a /waypoint").trim());
		// The menu shows the stored spot rounded, 10.6 to 11 and -3.2 to -3.
		play("join a w 10.6 64 -3.2", "a /setwaypoint Old Mill");
		assertTrue(play("a /waypoint").contains("\n  0: ENDER_PEARL \"Old Mill\" [11 64 -3]\n  22: BARRIER \"CLOSE\""));
	}
	
	@Test
	void menuPagesAndClicks(){
		for(int i=0; i<18; i++){
			// Hubs 30 apart stay outside each other's 20-block radius, and 18 waypoints fill slots
			// 0 to 17 without a Next button.
			hub("w", i*30, "wp" + i);
		}
		assertFalse(play("a /waypoint").contains("Next"));
		hub("w", 540, "wp18");
		assertTrue(play("a /waypoint").contains("  17: ENDER_PEARL \"wp17\" [510 64 1]\n  22: BARRIER \"CLOSE\"\n  26: STONE_BUTTON \"Next\""));
		assertEquals("a opened Waypoints\n  0: ENDER_PEARL \"wp18\" [540 64 1]\n  18: STONE_BUTTON \"Back\"\n  22: BARRIER \"CLOSE\"\na's InventoryClickEvent was cancelled", play("click a 26").trim());
		// b opening the menu must leave a's page alone, so a's click on slot 0 still reaches wp18.
		play("join b w 0 64 1", "b /waypoint");
		assertEquals("a teleported to w 540.0 64.0 1.0\na sees WITHER_SHOOT at w 540.0 63.0 0.0\na's InventoryClickEvent was cancelled", play("click a 0").trim());
		assertTrue(play("click a 18").contains("  1: ENDER_PEARL \"wp1\""));
		assertTrue(play("click a 1").contains("a teleported to w 30.0 64.0 1.0"));
		assertEquals("a closed the inventory\na's InventoryClickEvent was cancelled", play("click a 22").trim());
		for(int i=19; i<28; i++){
			hub("w", i*30, "wp" + i);
		}
		// Ten plain pearls without a waypoint name now sit in a's slots 0 to 9, and a click at raw
		// slot 27 must not teleport.
		assertFalse(play("give a ENDER_PEARL 10", "a /waypoint", "click a 27").contains("teleported"));
	}
	
	@Test
	void breakingAHubRemovesItAndOnlyItsWaypoint(){
		play("join b w 80 64 1", "give b OBSIDIAN 1", "place b 80 63 0");
		assertEquals("b received OBSIDIAN", play("break b 80 63 0").trim());
		hub("w", 0, "A");
		hub("w", 40, "B");
		// For a hub the plug-in cancels the break, yet it clears the block and hands back the
		// named hub item itself.
		assertEquals("a received OBSIDIAN \"Waypoint Hub Block\"\n[a] Deleted a waypoint hub.\na's BlockBreakEvent was cancelled", play("break a 0 63 0").trim());
		assertEquals(Material.AIR, server.getWorld("w").getBlockAt(0, 63, 0).getType());
		assertEquals(at(40, 63, 0), locations().get(0));
		assertEquals("B", waypoints().get(0).getName());
		play("break a 40 63 0");
		assertFalse(plugin.getConfig().contains("location_array") || plugin.getConfig().contains("waypoint_array"));
	}
	
	@Test
	void breakingAHubNeedsAFreeSlot(){
		hub("w", 0, "A");
		// Each given item takes its own slot, so 36 diamonds leave no room for the hub item.
		play("give a DIAMOND 36");
		assertEquals("[a] Not enough space in your inventory. Free up some space.\na's BlockBreakEvent was cancelled", play("break a 0 63 0").trim());
		assertEquals(1, waypoints().size());
	}
	
	@Test
	void hubsAndWaypointsSurviveARestart() throws Exception{
		hub("w", 0, "A");
		hub("w", 40, "B");
		// The temporary folder is kept, so the new plug-in reads the config.yml that the old one
		// saved.
		restart();
		// Objects, not raw maps, come back only for classes that are registered for
		// deserialization.
		assertInstanceOf(Location.class, locations().get(0));
		assertInstanceOf(Waypoint.class, waypoints().get(0));
		assertTrue(play("join a w 0 64 1", "a /waypoint").contains("  0: ENDER_PEARL \"A\" [0 64 1]\n  1: ENDER_PEARL \"B\" [40 64 1]"));
		assertTrue(hub("w", 80, "A").contains("[a] That waypoint name already exists!"));
		play("break a 0 63 0");
		assertEquals("B", waypoints().get(0).getName());
	}
}
