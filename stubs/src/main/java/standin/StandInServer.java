// Stand-in for the Bukkit server, not the real host: it loads the plug-ins from plugins/ and plays
// the player actions typed on its console, one a line.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server{
	private final File pluginsFolder;
	private final PluginManager pluginManager = new PluginManager();
	private final List<ShapedRecipe> recipes = new ArrayList<ShapedRecipe>();
	private final Map<String, World> worlds = new HashMap<String, World>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	// Each command's plug-in and its plugin.yml entry.
	private final Map<String, JavaPlugin> commandPlugins = new HashMap<String, JavaPlugin>();
	private final Map<String, Map<String, Object>> commands = new HashMap<String, Map<String, Object>>();
	private final CommandSender console = message -> System.out.println("[CONSOLE] " + ChatColor.stripColor(message));
	
	public StandInServer(File pluginsFolder){
		this.pluginsFolder = pluginsFolder;
		Bukkit.setServer(this);
	}
	
	public static void main(String[] args) throws Exception{
		StandInServer server = new StandInServer(new File("plugins"));
		File[] jars = server.pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
		for(File jar : jars != null ? jars : new File[0]){
			server.load(jar);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()){
			try{
				server.handle(line);
			}catch(Exception e){
				e.printStackTrace(System.out);
			}
		}
		for(JavaPlugin plugin : server.plugins){
			plugin.onDisable();
		}
	}
	
	// Loads a plug-in jar, or a folder of its classes, by its plugin.yml and enables it.
	@SuppressWarnings("unchecked")
	public JavaPlugin load(File file) throws Exception{
		URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try(InputStream in = loader.findResource("plugin.yml").openStream()){
			description = (Map<String, Object>) new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		for(Map.Entry<String, Map<String, Object>> command : ((Map<String, Map<String, Object>>) description.get("commands")).entrySet()){
			commandPlugins.put(command.getKey(), plugin);
			commands.put(command.getKey(), command.getValue());
		}
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}
	
	// Plays one console line.
	public void handle(String line){
		String[] words = line.trim().split(" +");
		if(words[0].startsWith("/")){
			command(console, words, 0);
			return;
		}
		boolean isCommand = words.length > 1 && words[1].startsWith("/");
		String name = words[isCommand || words.length < 2 ? 0 : 1];
		Player player = players.get(name);
		if(player == null && !words[0].equals("join")){
			System.out.println("No player " + name + " has joined.");
		}else if(isCommand){
			command(player, words, 1);
		}else if(words[0].equals("join")){
			Location at = new Location(getWorld(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]));
			if(player == null){
				players.put(words[1], new Player(words[1], at));
			}else{
				player.teleport(at);
			}
		}else if(words[0].equals("give")){
			Inventory inv = player.getInventory();
			// Each item takes its own slot and giving stops once the inventory is full, since
			// stacks here hold no amount.
			for(int i=0; i<Integer.parseInt(words[3]) && inv.firstEmpty() != -1; i++){
				inv.addItem(new ItemStack(Material.valueOf(words[2])));
			}
		}else if(words[0].equals("craft")){
			for(ShapedRecipe recipe : recipes){
				if(matches(recipe, Arrays.copyOfRange(words, 2, 11))){
					player.getInventory().addItem(recipe.getResult());
					break;
				}
			}
		}else if(words[0].equals("place")){
			// Slot 0 stands for the hand and is emptied whole, whereas Bukkit takes one item from
			// the held stack.
			ItemStack hand = player.getInventory().getItem(0);
			Block block = blockAt(player, words);
			if(hand != null && fire(new BlockPlaceEvent(block, hand, player), player)){
				block.setType(hand.getType());
				player.getInventory().setItem(0, null);
			}
		}else if(words[0].equals("break")){
			Block block = blockAt(player, words);
			Material type = block.getType();
			if(fire(new BlockBreakEvent(block, player), player) && type != Material.AIR){
				block.setType(Material.AIR);
				// The broken block goes straight into the inventory and is lost if that is full,
				// whereas Bukkit drops it in the world.
				player.getInventory().addItem(new ItemStack(type));
			}
		}else if(words[0].equals("click") && player.getOpenInventory() != null){
			fire(new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(words[2])), player);
		}
	}
	
	// Fires the event and tells whether it went through.
	private boolean fire(Event event, Player player){
		pluginManager.callEvent(event);
		if(event.isCancelled()){
			System.out.println(player.getName() + "'s " + event.getClass().getSimpleName() + " was cancelled");
		}
		return !event.isCancelled();
	}
	
	private Block blockAt(Player player, String[] words){
		return player.getLocation().getWorld().getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
	}
	
	// Compares the grid, row by row, with the recipe's shape; a cell outside it must be AIR.
	private static boolean matches(ShapedRecipe recipe, String[] grid){
		String[] shape = recipe.getShape();
		for(int i=0; i<9; i++){
			Material wanted = i/3 < shape.length && i%3 < shape[i/3].length() ? recipe.getIngredientMap().get(shape[i/3].charAt(i%3)) : null;
			if(Material.valueOf(grid[i]) != (wanted != null ? wanted : Material.AIR)){
				return false;
			}
		}
		return true;
	}
	
	private void command(CommandSender sender, String[] words, int at){
		String name = words[at].substring(1);
		// Only the exact command name is matched, whereas Bukkit also accepts aliases and any
		// letter case.
		if(!commands.containsKey(name)){
			sender.sendMessage("Unknown command.");
		}else if(!commandPlugins.get(name).onCommand(sender, new Command(name), name, Arrays.copyOfRange(words, at + 1, words.length))){
			sender.sendMessage((String) commands.get(name).get("usage"));
		}
	}
	
	@Override
	public PluginManager getPluginManager(){
		return pluginManager;
	}
	
	@Override
	public void addRecipe(ShapedRecipe recipe){
		recipes.add(recipe);
	}
	
	@Override
	public World getWorld(String name){
		// An unknown world is made on first call, whereas Bukkit returns null for a world that is
		// not loaded.
		if(!worlds.containsKey(name)){
			worlds.put(name, new World(name));
		}
		return worlds.get(name);
	}
}
