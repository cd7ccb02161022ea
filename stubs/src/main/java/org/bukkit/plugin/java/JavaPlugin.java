// Stand-in for the server's API.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin{
	private Server server;
	private File dataFolder;
	private FileConfiguration config;
	
	// Called by the server before onEnable.
	public void init(Server server, File dataFolder){
		this.server = server;
		this.dataFolder = dataFolder;
	}
	
	public Server getServer(){
		return server;
	}
	
	// Reads config.yml in the data folder on the first call.
	public FileConfiguration getConfig(){
		if(config == null){
			config = new FileConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}
	
	public void saveConfig(){
		getConfig().save();
	}
	
	public void onEnable(){
	}
	
	public void onDisable(){
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		return false;
	}
}
