// Stand-in for the server's API.
package org.bukkit.inventory;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * No amount is kept, so each stack stands for one item, unlike Bukkit's counted stacks.
 */
public class ItemStack implements Cloneable{
	private final Material type;
	private ItemMeta meta = new ItemMeta();
	
	public ItemStack(Material type){
		this.type = type;
	}
	
	public Material getType(){
		return type;
	}
	
	public ItemMeta getItemMeta(){
		return meta.clone();
	}
	
	public void setItemMeta(ItemMeta itemMeta){
		meta = itemMeta.clone();
	}
	
	@Override
	public ItemStack clone(){
		ItemStack copy = new ItemStack(type);
		copy.meta = meta;
		return copy;
	}
	
	// Material, display name and lore, without colour codes.
	@Override
	public String toString(){
		String name = meta.getDisplayName() == null ? "" : " \"" + ChatColor.stripColor(meta.getDisplayName()) + "\"";
		return type + name + (meta.getLore() == null ? "" : " " + meta.getLore());
	}
}
