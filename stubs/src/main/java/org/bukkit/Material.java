// Stand-in for the server's API.
package org.bukkit;

public enum Material{
	AIR, BARRIER, DIAMOND, ENDER_PEARL, OBSIDIAN, STONE_BUTTON
}
