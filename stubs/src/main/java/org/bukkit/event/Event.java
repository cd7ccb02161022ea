// Stand-in for the server's API.
package org.bukkit.event;

// The stand-in's events can all be cancelled.
public class Event{
	private boolean cancelled;
	
	public boolean isCancelled(){
		return cancelled;
	}
	
	public void setCancelled(boolean cancel){
		cancelled = cancel;
	}
}
