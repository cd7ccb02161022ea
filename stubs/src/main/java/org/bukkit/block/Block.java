// Stand-in for the server's API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block{
	private final Location location;
	private Material type = Material.AIR;
	
	public Block(Location location){
		this.location = location;
	}
	
	public Location getLocation(){
		return location;
	}
	
	public Material getType(){
		return type;
	}
	
	/**
	 * This only stores the type, whereas Bukkit also applies physics.
	 */
	public void setType(Material type){
		this.type = type;
	}
}
