// Stand-in for the server's API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager{
	private final List<Listener> listeners = new ArrayList<Listener>();
	
	public void registerEvents(Listener listener, JavaPlugin plugin){
		listeners.add(listener);
	}
	
	// Hands the event to every @EventHandler method of the registered listeners that takes it.
	public void callEvent(Event event){
		for(Listener listener : listeners){
			for(Method method : listener.getClass().getDeclaredMethods()){
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)){
					try{
						method.setAccessible(true);
						method.invoke(listener, event);
					}catch(ReflectiveOperationException e){
						// A handler's exception stops the call and is thrown here, whereas Bukkit
						// logs it and carries on.
						throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
					}
				}
			}
		}
	}
}
