package com.galraren.customitems;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

/** Boots the stand-in server, loads the plugin through its plugin.yml and acts as one player. */
abstract class PluginTest {
    @TempDir
    File dir;
    Host host;
    Player player;

    @BeforeEach
    void boot() throws Exception {
        host = new Host(dir);
        host.load(getClass().getClassLoader());
        player = host.addPlayer("Alex");
    }

    static String plain(Component c) { return c == null ? null : PlainTextComponentSerializer.plainText().serialize(c); }

    /** Each line is typed and a tick passes, so work handed to the main thread is done. */
    void type(String... lines) {
        for (String line : lines) {
            host.type(player, line);
            host.tick(1);
        }
    }

    /** Clicks each named icon in the menu that is open at that moment. */
    void click(String... names) {
        for (String name : names) {
            Inventory open = player.getOpenInventory().getTopInventory();
            int slot = 0;
            while (slot < open.getSize() && (open.getItem(slot) == null || !name.equals(plain(open.getItem(slot).getItemMeta().displayName())))) slot++;
            if (slot == open.getSize()) fail(name + " is not in " + plain(open.title()));
            host.click(player, slot);
            host.tick(1);
        }
    }

    /** Holds a new item and gives it each "Name:level" through the Abilities menu. */
    ItemStack item(Material material, String... abilities) {
        host.hold(player, material, "");
        return abilities(abilities);
    }

    ItemStack abilities(String... abilities) {
        for (String ability : abilities) {
            type("/ci");
            click("Abilities", ability.split(":")[0]);
            type(ability.split(":")[1]);
        }
        return player.getInventory().getItemInMainHand();
    }

    List<String> lore(ItemStack item) { return item.getItemMeta().lore().stream().map(PluginTest::plain).toList(); }

    String lastMessage() { return player.getMessages().get(player.getMessages().size() - 1); }
}
