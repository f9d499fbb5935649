// Stand-in for the Paper API (see README.md): a player whose flight is allowed double-taps jump.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerToggleFlightEvent extends PlayerEvent implements Cancellable {
    private final boolean flying;

    public PlayerToggleFlightEvent(Player player, boolean flying) { super(player); this.flying = flying; }

    public boolean isFlying() { return flying; }
}
