// Stand-in for the Paper API (see README.md): an event; a cancellable one keeps what setCancelled said.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
