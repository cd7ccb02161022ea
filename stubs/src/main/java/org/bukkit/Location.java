// Stand-in for the server's API.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class Location implements ConfigurationSerializable{
	private final World world;
	private final double x, y, z;
	
	public Location(World world, double x, double y, double z){
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public World getWorld(){
		return world;
	}
	
	public double getX(){
		return x;
	}
	
	public double getY(){
		return y;
	}
	
	public double getZ(){
		return z;
	}
	
	public double distance(Location other){
		if(world != other.world){
			throw new IllegalArgumentException("Cannot measure distance between worlds");
		}
		return Math.sqrt((x-other.x)*(x-other.x) + (y-other.y)*(y-other.y) + (z-other.z)*(z-other.z));
	}
	
	@Override
	public boolean equals(Object o){
		if(!(o instanceof Location)){
			return false;
		}
		Location other = (Location) o;
		return world == other.world && x == other.x && y == other.y && z == other.z;
	}
	
	@Override
	public int hashCode(){
		return Objects.hash(world, x, y, z);
	}
	
	/**
	 * This prints the world name and coordinates split by spaces, unlike Bukkit's
	 * Location{world=...} text.
	 */
	@Override
	public String toString(){
		return world.getName() + " " + x + " " + y + " " + z;
	}
	
	/**
	 * No yaw or pitch is stored, unlike Bukkit's Location.
	 */
	@Override
	public Map<String, Object> serialize(){
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("world", world.getName());
		result.put("x", x);
		result.put("y", y);
		result.put("z", z);
		return result;
	}
	
	public static Location deserialize(Map<String, Object> args){
		return new Location(Bukkit.getServer().getWorld((String) args.get("world")), (Double) args.get("x"), (Double) args.get("y"), (Double) args.get("z"));
	}
}
