// Stand-in for the server's API.
package org.bukkit;

public enum ChatColor{
	GOLD('6'), MAGIC('k'), RED('c');
	
	private final char code;
	
	ChatColor(char code){
		this.code = code;
	}
	
	// The colour code, as bungee's ChatColor gives it.
	@Override
	public String toString(){
		return net.md_5.bungee.api.ChatColor.getByChar(code).toString();
	}
}
