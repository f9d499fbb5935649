// Stand-in for the Paper server (see README.md): the console start. Boots the server in the working
// folder, loads the plugin jar named on the command line, adds one player and reads their input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class Console {
    static final String HELP = "inputs: /command | chat text | click N | right | mob [health|player] | hit [back] | place MATERIAL [N]"
            + " | break | sneak | jump | wear | hold MATERIAL [name] | close | tick [N] | status | quit";

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar paper-api-standin-1.21.1-console.jar <plugin jar>");
            System.exit(2);
        }
        Host host = new Host(new File("."));
        host.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader()));
        Player player = host.addPlayer("Alex");
        List<Player> players = host.server.getOnlinePlayers();
        System.out.println("Alex joined the game. " + HELP);
        Map<Player, Integer> seen = new HashMap<>();
        Inventory shown = player.getOpenInventory().getTopInventory();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            line = line.trim();
            String[] w = line.split(" +", 3);
            String rest = w.length > 1 ? line.substring(w[0].length()).trim() : "";
            int ticks = 1;
            try {
                switch (w[0]) {
                    case "" -> { continue; }
                    case "click" -> host.click(player, Integer.parseInt(w[1]));
                    case "right" -> host.rightClick(player);
                    case "mob" -> System.out.println("* " + host.spawnMob(player, rest));
                    case "hit" -> System.out.println("* hit: " + host.hit(rest.equals("back") ? players.get(players.size() - 1) : player));
                    case "place" -> host.place(player, Material.valueOf(w[1].toUpperCase()), w.length > 2 ? Integer.parseInt(w[2]) : 1);
                    case "break" -> host.breakBlock(player);
                    case "sneak" -> { player.setSneaking(!player.isSneaking()); System.out.println("* sneaking: " + player.isSneaking()); }
                    case "jump" -> System.out.println(host.doubleJump(player) ? "* double jump, velocity " + player.getVelocity()
                            : "* a plain jump: flight is not allowed");
                    case "wear" -> host.wear(player);
                    case "hold" -> host.hold(player, Material.valueOf(w[1].toUpperCase()), w.length > 2 ? w[2] : "");
                    case "close" -> player.closeInventory();
                    case "tick" -> ticks = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                    case "status" -> status(host, player);
                    default -> host.type(player, line);
                }
            } catch (RuntimeException e) {
                System.out.println("? " + e + "\n" + HELP);
            }
            // Unlike a Paper server, which runs about 20 ticks a second on its own, time here
            // moves only after each input line, by one tick or by the count a tick input gave, so
            // scheduled tasks run only then.
            host.tick(ticks);
            for (Player p : players) {
                List<String> messages = p.getMessages();
                messages.subList(seen.getOrDefault(p, 0), messages.size()).forEach(m -> System.out.println(p.getName() + " sees: " + m));
                seen.put(p, messages.size());
            }
            Inventory open = player.getOpenInventory().getTopInventory();
            if (open != shown && open != player.getInventory()) {
                System.out.println("menu \"" + plain(open.title()) + "\":");
                for (int i = 0; i < open.getSize(); i++) if (open.getItem(i) != null) System.out.println("  slot " + i + ": " + describe(open.getItem(i)));
            }
            shown = open;
        }
    }

    static String plain(Component c) { return PlainTextComponentSerializer.plainText().serialize(c); }

    /** The material, amount and, where it has meta, name, lore, persistent data and attribute modifiers. */
    public static String describe(ItemStack item) {
        if (item == null) return "empty";
        String text = item.getType() + " x" + item.getAmount();
        ItemMeta meta = item.hasItemMeta() ? item.getItemMeta() : null;
        if (meta == null) return text;
        if (meta.displayName() != null) text += " \"" + plain(meta.displayName()) + "\"";
        if (meta.lore() != null) text += " lore " + meta.lore().stream().map(Console::plain).toList();
        text += meta.getPersistentDataContainer().getKeys().stream()
                .map(k -> " " + k + "=" + meta.getPersistentDataContainer().get(k, PersistentDataType.STRING)).collect(Collectors.joining());
        return text + Stream.of(Attribute.values()).flatMap(a -> meta.getAttributeModifiers(a).stream().map(m -> " " + a + " " + m))
                .collect(Collectors.joining());
    }

    static void status(Host host, Player p) {
        System.out.printf("%s: health %.1f/%.1f, %s, flight allowed %s, flying %s, sneaking %s, on ground %s%n", p.getName(),
                p.getHealth(), p.getMaxHealth(), p.getGameMode(), p.getAllowFlight(), p.isFlying(), p.isSneaking(), p.isOnGround());
        System.out.println("  at " + p.getLocation() + ", velocity " + p.getVelocity() + ", effects " + p.getActivePotionEffects());
        System.out.println("  attributes " + Stream.of(Attribute.GENERIC_ARMOR, Attribute.GENERIC_ATTACK_DAMAGE).map(a -> a + " " + p.getAttribute(a).getValue()).toList());
        System.out.println("  held: " + describe(p.getInventory().getItemInMainHand()));
        for (ItemStack piece : p.getInventory().getArmorContents()) if (piece != null) System.out.println("  worn: " + describe(piece));
        for (int i = 1; i < p.getInventory().getSize(); i++) {
            if (p.getInventory().getItem(i) != null) System.out.println("  slot " + i + ": " + describe(p.getInventory().getItem(i)));
        }
        for (Entity e : host.world().getEntities()) if (e != p) System.out.println("  nearby: " + e);
    }
}
