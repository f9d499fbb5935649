// Stand-in for the Paper API (see README.md): a player whose flight is allowed double-taps jump.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class PlayerToggleFlightEvent extends Event implements Cancellable {
    private final Player player;
    private final boolean flying;

    public PlayerToggleFlightEvent(Player player, boolean flying) { this.player = player; this.flying = flying; }

    public Player getPlayer() { return player; }
    public boolean isFlying() { return flying; }
}
