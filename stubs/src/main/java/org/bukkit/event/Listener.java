// Stand-in for the Paper API (see README.md): a class with event handlers.
package org.bukkit.event;

public interface Listener {}
