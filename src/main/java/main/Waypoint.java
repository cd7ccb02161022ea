/*
 * Holds a named waypoint: where the player stood when it was set, and the location of the hub
 * block it belongs to. serialize writes the three fields under fixed keys, and the static
 * deserialize reads the same keys back. Together they let Bukkit store lists of waypoints in the
 * plugin config once the class is registered.
 */
package main;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class Waypoint implements Cloneable, ConfigurationSerializable{
	private String name;
	private Location location;
	private Location blockLocation;
	
	public Waypoint(String name, Location location, Location blockLocation){
		this.name = name;
		this.location = location;
		this.blockLocation = blockLocation;
	}
	
	public String getName(){
		return name;
	}
	
	public Location teleportLocation(){
		return location;
	}
	
	public Location blockLocation(){
		return blockLocation;
	}
	
	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		
		result.put("name", name);
		result.put("location", location);
		result.put("blockLocation", blockLocation);
		return result;
	}
	
	/**
	 * The keys must match those written by serialize; a missing key leaves that field null.
	 */
	public static Waypoint deserialize(Map<String, Object> args){
		String name = (String) args.get("name");
		Location loc = (Location) args.get("location");
		Location bLoc = (Location) args.get("blockLocation");
		return new Waypoint(name, loc, bLoc);		
	}

}
