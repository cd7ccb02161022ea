// Stand-in for the server's API.
package org.bukkit.configuration.serialization;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;

public class ConfigurationSerialization{
	// The key of a stored map that names the class it was serialized from.
	public static final String CLASS_KEY = "==";
	private static final Map<String, Class<?>> classes = new HashMap<String, Class<?>>();
	
	static{
		registerClass(Location.class);
	}
	
	public static void registerClass(Class<? extends ConfigurationSerializable> type){
		classes.put(type.getName(), type);
	}
	
	// Makes the object again through its class's static deserialize(Map). A class that was not
	// registered leaves the map as it is.
	public static Object deserializeObject(Map<String, Object> args){
		Class<?> type = classes.get(args.get(CLASS_KEY));
		if(type == null){
			return args;
		}
		try{
			return type.getMethod("deserialize", Map.class).invoke(null, args);
		}catch(ReflectiveOperationException e){
			throw new IllegalArgumentException("Cannot deserialize " + type.getName(), e);
		}
	}
}
