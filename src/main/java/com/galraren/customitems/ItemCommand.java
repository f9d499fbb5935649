package com.galraren.customitems;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * /ci opens the editor; /ci give, list and reload work on the saved items and the config files.
 * Anything else returns false, so the server shows the usage.
 */
public class ItemCommand implements CommandExecutor {
    private final AbilitySystem abilitySystem;

    public ItemCommand(AbilitySystem abilitySystem) {
        this.abilitySystem = abilitySystem;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0 || (args[0].equalsIgnoreCase("give") && args.length > 1)) {
            if (!(sender instanceof Player p)) {
                sender.sendMessage(ChatColor.RED + "Only players can use this command.");
                return true;
            }
            if (args.length == 0) {
                EditorGUI.openMain(p);
                return true;
            }
            // The rest of the line is the name, since a saved name may hold spaces.
            String name = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
            ItemStack item = CustomItemsConfig.getItem(name);
            if (item == null) {
                p.sendMessage(ChatColor.RED + "No saved item named '" + name + "'.");
                return true;
            }
            // What does not fit falls at the player's feet, as Auto Pickup does it.
            p.getInventory().addItem(item).values().forEach(it -> p.getWorld().dropItemNaturally(p.getLocation(), it));
            p.sendMessage(ChatColor.GREEN + "Given " + name + "!");
            return true;
        }
        if (args[0].equalsIgnoreCase("list")) {
            sender.sendMessage(ChatColor.YELLOW + "Saved items: " + String.join(", ", CustomItemsConfig.getSavedItemNames()));
            return true;
        }
        if (args[0].equalsIgnoreCase("reload")) {
            AbilityConfig.reload();
            SetConfig.reload();
            CustomItemsConfig.reload();
            abilitySystem.clearCooldowns();
            sender.sendMessage(ChatColor.GREEN + "CustomItems reloaded!");
            return true;
        }
        return false;
    }
}
