// Stand-in for the server's API.
package org.bukkit;

import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;

public interface Server{
	PluginManager getPluginManager();
	
	void addRecipe(ShapedRecipe recipe);
	
	// The world of that name, made on first use.
	World getWorld(String name);
}
