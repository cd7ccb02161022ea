// Stand-in for the server's API.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.entity.Player;

public class Inventory{
	private final Object holder;
	private final ItemStack[] items;
	private final String title;
	
	public Inventory(Object holder, int size, String title){
		this.holder = holder;
		this.items = new ItemStack[size];
		this.title = title;
	}
	
	public String getTitle(){
		return title;
	}
	
	public int getSize(){
		return items.length;
	}
	
	public ItemStack getItem(int slot){
		return items[slot];
	}
	
	public void setItem(int slot, ItemStack item){
		items[slot] = item;
	}
	
	public void clear(){
		Arrays.fill(items, null);
	}
	
	public int firstEmpty(){
		for(int i=0; i<items.length; i++){
			if(items[i] == null){
				return i;
			}
		}
		return -1;
	}
	
	// Puts a copy in the first empty slot; with none free the item is lost.
	public void addItem(ItemStack item){
		// This never merges with a like stack and returns nothing, whereas Bukkit stacks items and
		// returns the leftovers.
		int slot = firstEmpty();
		if(slot != -1){
			items[slot] = item.clone();
			if(holder instanceof Player){
				System.out.println(((Player) holder).getName() + " received " + item);
			}
		}
	}
}
