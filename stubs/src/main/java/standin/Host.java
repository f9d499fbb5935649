// Stand-in for the Paper server (see README.md): boots in a folder, loads a plugin through its
// plugin.yml, advances ticks, and turns one player's input into what a client's actions cause.
package standin;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class Host {
    public final Server server = new Server();
    private final File folder;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public Host(File folder) {
        this.folder = folder;
        Bukkit.setServer(server);
    }

    public World world() { return server.getWorlds().get(0); }

    /** Reads plugin.yml, creates the main class, gives it plugins/<name>/ and its commands, then enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader) throws Exception {
        Map<String, Object> yml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        String name = (String) yml.get("name");
        ((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of())).forEach((cmd, props) -> commands.put(cmd,
                new PluginCommand(cmd, String.valueOf(props.get("description")), String.valueOf(props.get("usage")))));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(server, name, new File(folder, "plugins/" + name), commands);
        plugin.onEnable();
        return plugin;
    }

    /** A player standing on the floor at the spawn, facing +z. */
    public Player addPlayer(String name) {
        Player p = new Player(name, new Location(world(), 0.5, 64, 0.5));
        server.getOnlinePlayers().add(p);
        return p;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.getScheduler().tick();
    }

    private <E extends Event> E call(E event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    /** A typed line: a /command runs the command, other text is chat that everyone sees unless cancelled. */
    public void type(Player p, String line) {
        if (line.startsWith("/")) {
            String[] words = line.substring(1).trim().split(" +");
            PluginCommand command = commands.get(words[0].toLowerCase());
            if (command == null) p.sendMessage("Unknown command. Type \"/help\" for help.");
            else command.execute(p, words[0], Arrays.copyOfRange(words, 1, words.length));
        } else if (!call(new AsyncPlayerChatEvent(p, line)).isCancelled()) {
            server.getOnlinePlayers().forEach(o -> o.sendMessage("<" + p.getName() + "> " + line));
        }
    }

    /** A click on slot N of the open menu (of the player's own inventory when none is open). */
    public void click(Player p, int slot) {
        InventoryView view = p.getOpenInventory();
        boolean inside = slot >= 0 && slot < view.getTopInventory().getSize();
        call(new InventoryClickEvent(view, inside ? view.getTopInventory() : null, slot));
    }

    public void rightClick(Player p) { call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR)); }

    /** A mob two blocks in front of the player with its back to them; "player" spawns a second player holding a sword. */
    public LivingEntity spawnMob(Player p, String what) {
        Location at = p.getLocation().add(p.getLocation().getDirection().setY(0).multiply(2));
        if (!what.equals("player")) {
            LivingEntity mob = new LivingEntity("Zombie", at, 5);
            if (!what.isEmpty()) mob.setHealth(Double.parseDouble(what));
            return mob;
        }
        Player other = addPlayer("Steve");
        other.teleport(at);
        other.getInventory().setItemInMainHand(new ItemStack(Material.IRON_SWORD));
        return other;
    }

    /** Hits the nearest living entity within 3 blocks for the player's attack damage and the held item's. */
    public LivingEntity hit(Player p) {
        LivingEntity target = p.getNearbyEntities(3, 3, 3).stream().filter(e -> e instanceof LivingEntity).map(e -> (LivingEntity) e)
                .min(Comparator.comparingDouble(e -> e.getLocation().toVector().subtract(p.getLocation().toVector()).length())).orElse(null);
        if (target == null) return null;
        ItemMeta meta = p.getInventory().getItemInMainHand().getItemMeta();
        double damage = p.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).getValue() + (meta == null ? 0
                : meta.getAttributeModifiers(Attribute.GENERIC_ATTACK_DAMAGE).stream().mapToDouble(AttributeModifier::getAmount).sum());
        target.damage(damage, p);
        return target;
    }

    /** A row of blocks at eye height, going away from the player from two blocks in front. */
    public void place(Player p, Material material, int count) {
        Location l = p.getLocation();
        Vector d = l.getDirection();
        int dx = (int) Math.round(d.getX()), dz = dx != 0 ? 0 : (int) Math.signum(d.getZ());
        for (int i = 2; i < 2 + count; i++) {
            world().getBlockAt(l.getBlockX() + dx * i, l.getBlockY() + 1, l.getBlockZ() + dz * i).setType(material);
        }
    }

    /** Breaks the block in sight; it drops its items unless the event said not to. */
    public void breakBlock(Player p) {
        Block b = p.getTargetBlockExact(5);
        if (b == null) return;
        BlockBreakEvent event = call(new BlockBreakEvent(b, p));
        if (event.isCancelled()) return;
        if (event.isDropItems()) b.breakNaturally();
        else b.setType(Material.AIR);
    }

    /** A double tap of jump, which the client sends only while flight is allowed. */
    public boolean doubleJump(Player p) {
        if (!p.getAllowFlight()) return false;
        if (!call(new PlayerToggleFlightEvent(p, true)).isCancelled()) p.setFlying(true);
        return true;
    }

    /** Puts the held piece on with an inventory click, swapping it with what was worn in its slot. */
    public void wear(Player p) {
        ItemStack held = p.getInventory().getItemInMainHand();
        String[] pieces = {"BOOTS", "LEGGINGS", "CHESTPLATE", "HELMET"};
        int slot = Arrays.asList(pieces).indexOf(held.getType().name().replaceAll(".*_", ""));
        if (slot < 0 || call(new InventoryClickEvent(p.getOpenInventory(), p.getInventory(), 0)).isCancelled()) return;
        ItemStack[] armor = p.getInventory().getArmorContents();
        p.getInventory().setItemInMainHand(armor[slot]);
        armor[slot] = held;
        p.getInventory().setArmorContents(armor);
    }

    /** Holds a new item of a material, as /give would hand it, with an optional name. */
    public ItemStack hold(Player p, Material material, String name) {
        ItemStack item = new ItemStack(material);
        if (!name.isEmpty()) {
            ItemMeta meta = item.getItemMeta();
            meta.displayName(Component.text(name));
            item.setItemMeta(meta);
        }
        p.getInventory().setItemInMainHand(item);
        return item;
    }
}
