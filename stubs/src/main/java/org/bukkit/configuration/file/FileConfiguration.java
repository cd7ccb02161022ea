// Stand-in for the server's API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * The values of a YAML file, read when it is made and written by save(). Serializable values are
 * stored as their serialize() map plus the key that names their class.
 */
public class FileConfiguration{
	private final File file;
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	
	@SuppressWarnings("unchecked")
	public FileConfiguration(File file){
		this.file = file;
		if(file.exists()){
			try(Reader reader = new FileReader(file)){
				Map<String, Object> stored = (Map<String, Object>) new Yaml().load(reader);
				if(stored != null){
					values.putAll((Map<String, Object>) convert(stored, true));
				}
			}catch(IOException e){
				throw new UncheckedIOException(e);
			}
		}
	}
	
	public Object get(String path){
		return values.get(path);
	}
	
	public Object get(String path, Object def){
		return values.containsKey(path) ? values.get(path) : def;
	}
	
	// A null value removes the key.
	public void set(String path, Object value){
		if(value == null){
			values.remove(path);
		}else{
			values.put(path, value);
		}
	}
	
	public boolean contains(String path){
		return values.containsKey(path);
	}
	
	public Options options(){
		return new Options();
	}
	
	public void save(){
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer writer = new FileWriter(file)){
			new Yaml(options).dump(convert(values, false), writer);
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
	
	// Turns serializable values into maps that name their class for writing, and such maps back
	// into objects for reading, nested values first.
	@SuppressWarnings("unchecked")
	private static Object convert(Object value, boolean reading){
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if(!reading && value instanceof ConfigurationSerializable){
			map.put(ConfigurationSerialization.CLASS_KEY, value.getClass().getName());
			value = ((ConfigurationSerializable) value).serialize();
		}
		if(value instanceof Map){
			for(Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()){
				map.put(entry.getKey(), convert(entry.getValue(), reading));
			}
			return reading && map.containsKey(ConfigurationSerialization.CLASS_KEY) ? ConfigurationSerialization.deserializeObject(map) : map;
		}
		if(value instanceof List){
			ArrayList<Object> list = new ArrayList<Object>();
			for(Object item : (List<Object>) value){
				list.add(convert(item, reading));
			}
			return list;
		}
		return value;
	}
	
	public static class Options{
		// The stand-in keeps no defaults to copy.
		public boolean copyDefaults(){
			return false;
		}
	}
}
