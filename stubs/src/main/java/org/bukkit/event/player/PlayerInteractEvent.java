// Stand-in for the Paper API (see README.md): a player clicks.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    private final Action action;

    public PlayerInteractEvent(Player player, Action action) { super(player); this.action = action; }

    public Action getAction() { return action; }
}
