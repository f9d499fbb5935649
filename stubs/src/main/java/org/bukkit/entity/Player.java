// Stand-in for the Paper API (see README.md): a player: inventory, open menu, messages kept in order, game mode, flight and sneaking.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class Player extends LivingEntity implements CommandSender {
    private final PlayerInventory inventory = new PlayerInventory();
    private final InventoryView ownView = new InventoryView(this, inventory);
    private InventoryView openView = ownView;
    /** Chat lines and action bars, as plain text. */
    private final List<String> messages = new ArrayList<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight, flying, sneaking;

    public Player(String name, Location location) { super(name, location, 0); }

    public PlayerInventory getInventory() { return inventory; }
    public List<String> getMessages() { return messages; }

    @Override
    public void sendMessage(String message) { messages.add(ChatColor.stripColor(message)); }
    public void sendActionBar(String message) { messages.add("[action bar] " + ChatColor.stripColor(message)); }
    public void sendActionBar(Component message) { sendActionBar(PlainTextComponentSerializer.plainText().serialize(message)); }

    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode mode) { gameMode = mode; }
    public boolean getAllowFlight() { return allowFlight; }
    public void setAllowFlight(boolean allow) { allowFlight = allow; flying &= allow; }
    public boolean isFlying() { return flying; }
    public void setFlying(boolean value) { flying = value; }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean value) { sneaking = value; }

    /**
     * Fires no InventoryOpenEvent, which Bukkit fires and lets handlers cancel.
     */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        return openView = new InventoryView(this, inventory);
    }

    public InventoryView getOpenInventory() { return openView; }

    public void closeInventory() {
        if (openView == ownView) return;
        InventoryView closed = openView;
        openView = ownView;
        Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(closed));
    }

    /** Walks the line of sight from the eyes and returns the first solid block within range, or null. */
    public Block getTargetBlockExact(int range) {
        Location eye = getEyeLocation();
        Vector step = eye.getDirection().multiply(0.05);
        // Samples the ray every 0.05 blocks, so it can pass a block's corner that Bukkit's exact
        // ray trace would hit.
        for (int i = 0; i <= range * 20; i++, eye.add(step)) {
            Block b = getWorld().getBlockAt(eye.getBlockX(), eye.getBlockY(), eye.getBlockZ());
            if (!b.getType().isAir()) return b;
        }
        return null;
    }

    /** Fireballs only: one appears in front of the eyes, heading where the player looks. */
    public <T extends Entity> T launchProjectile(Class<? extends T> type) {
        Vector direction = getLocation().getDirection();
        Fireball fireball = new Fireball(getEyeLocation().add(direction));
        fireball.setVelocity(direction);
        // Any type that a Fireball is not fails this cast with ClassCastException.
        return type.cast(fireball);
    }

    /**
     * Empty: Bukkit shows these particles and plays this sound to the player; here nothing
     * happens.
     */
    public void spawnParticle(Particle particle, Location location, int count) {}
    public void playSound(Location location, Sound sound, float volume, float pitch) {}
}
