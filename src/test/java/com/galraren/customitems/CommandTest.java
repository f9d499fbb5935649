/*
 * Checks ItemCommand and the plugin's startup: enabling writes abilities.yml and /ci opens the
 * main menu, an unknown give name and an unknown word are answered, and reload picks up an edited
 * file.
 */
package com.galraren.customitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandTest extends PluginTest {
    @Test
    void enablesWithItsFilesAndOpensTheMainMenu() {
        assertTrue(new File(dir, "plugins/CustomItems/abilities.yml").isFile());
        type("/ci");
        assertEquals("CI: Main Menu", plain(player.getOpenInventory().title()));
    }

    @Test
    void refusesAnUnknownNameAndShowsUsageForOtherWords() {
        type("/ci give no such thing", "/ci what");
        // /ci what makes onCommand return false, so the usage from plugin.yml is sent.
        assertEquals(List.of("No saved item named 'no such thing'.", "/ci [give <name> | list | reload]"), player.getMessages());
    }

    @Test
    void reloadKeepsAnEditedAbilityValue() throws Exception {
        Path file = dir.toPath().resolve("plugins/CustomItems/abilities.yml");
        Files.writeString(file, Files.readString(file).replace("chance: 0.1", "chance: 0.3"));
        type("/ci reload");
        assertEquals(0.3, AbilityConfig.getDouble("DISARM.chance"));
        // Reload reads the file without writing over the edit.
        assertTrue(Files.readString(file).contains("chance: 0.3"));
        assertEquals("CustomItems reloaded!", lastMessage());
    }
}
