// Stand-in for the server's API.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe{
	private final ItemStack result;
	private String[] shape;
	private final Map<Character, Material> ingredients = new HashMap<Character, Material>();
	
	public ShapedRecipe(ItemStack result){
		this.result = result.clone();
	}
	
	/**
	 * Rows are not checked here, unlike Bukkit, which requires one to three rows.
	 */
	public void shape(String... rows){
		shape = rows;
	}
	
	public void setIngredient(char key, Material ingredient){
		ingredients.put(key, ingredient);
	}
	
	public ItemStack getResult(){
		return result;
	}
	
	public String[] getShape(){
		return shape;
	}
	
	public Map<Character, Material> getIngredientMap(){
		return ingredients;
	}
}
