/*
 * Drives an in-game item editor: chest menus built here are told apart by their title, and
 * onInventoryClick routes each click by that title and the clicked icon's plain display name.
 * Choices that need a value put a mode string in chatInputMode, close the menu and prompt the
 * player. onChat then takes the player's next message, cancels it and runs the matching edit on
 * the main thread. Edits land on the held item (attribute modifiers, ability data and set tag in
 * its persistent data, rebuilt lore), on SetConfig bonuses, or in CustomItemsConfig. Per-player
 * static maps carry picks between steps, so a set's bonus menu must be opened before its piece
 * selector.
 */
package com.galraren.customitems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.EquipmentSlotGroup;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class EditorGUI implements Listener {
    /**
     * Ability picked in the Select Ability menu, read when the ABILITY_LVL reply arrives; the
     * entry stays after use and the next pick replaces it.
     */
    private static HashMap<UUID, String> pendingAbility = new HashMap<>();
    /**
     * Set whose bonus menu the player opened last; both the tag button and the Requirement step
     * read it.
     */
    private static HashMap<UUID, String> pendingSet = new HashMap<>();
    /**
     * Bonus label picked in the bonus menu, later joined into the SET_ mode string and the level
     * prompt.
     */
    private static HashMap<UUID, String> pendingBonusType = new HashMap<>();
    /**
     * Maps a player to what their next chat line means: "CREATE_SET", "ATTR_<label>",
     * "SET_<set>_<pieces>_<bonus>", "ABILITY_LVL" or "SAVE_ITEM". The first chat message removes
     * the entry.
     */
    public static Map<UUID, String> chatInputMode = new ConcurrentHashMap<>();

    /**
     * Labels must match the strings onInventoryClick compares against, and the title must stay
     * "CI: Main Menu", or clicks in this menu go unrouted.
     */
    public static void openMain(Player player) {
        Inventory inv = Bukkit.createInventory(null, 27, Component.text("CI: Main Menu"));
        inv.setItem(10, createIcon(Material.ENCHANTED_BOOK, "Abilities", NamedTextColor.YELLOW));
        inv.setItem(12, createIcon(Material.NETHERITE_SWORD, "Attributes", NamedTextColor.RED));
        inv.setItem(14, createIcon(Material.NETHERITE_CHESTPLATE, "Manage Sets", NamedTextColor.GOLD));
        inv.setItem(16, createIcon(Material.WRITABLE_BOOK, "Save Item", NamedTextColor.GREEN));
        player.openInventory(inv);
    }

    public static void openAttributes(Player p) {
        Inventory inv = Bukkit.createInventory(null, 36, Component.text("Select Attribute"));
        // addItem fills the first free slots, so these eight land in slots 0 to 7; each label is
        // also a case in applyAttribute's switch.
        inv.addItem(createIcon(Material.IRON_SWORD, "Attack Damage", NamedTextColor.RED));
        inv.addItem(createIcon(Material.GOLDEN_APPLE, "Max Health", NamedTextColor.GOLD));
        inv.addItem(createIcon(Material.SUGAR, "Movement Speed", NamedTextColor.AQUA));
        inv.addItem(createIcon(Material.IRON_CHESTPLATE, "Armor", NamedTextColor.BLUE));
        inv.addItem(createIcon(Material.DIAMOND_CHESTPLATE, "Armor Toughness", NamedTextColor.DARK_AQUA));
        inv.addItem(createIcon(Material.CLOCK, "Attack Speed", NamedTextColor.YELLOW));
        inv.addItem(createIcon(Material.ANVIL, "Knockback Resistance", NamedTextColor.DARK_PURPLE));
        inv.addItem(createIcon(Material.RABBIT_FOOT, "Luck", NamedTextColor.GREEN));
        p.openInventory(inv);
    }

    /**
     * The slot group is guessed from the material name, vanilla base stats are written in first if
     * the item has no modifiers yet, and then the typed value replaces any modifier on the chosen
     * attribute.
     */
    private void applyAttribute(Player p, String name, double value) {
        ItemStack item = p.getInventory().getItemInMainHand();
        // An empty hand ends the edit without a message; the chat mode was already removed, so the
        // player must pick again.
        if (item == null || item.getType().isAir()) return;
        ItemMeta meta = item.getItemMeta();

        // Anything that isn't a helmet, chestplate, leggings or boots by name, such as a shield or
        // pickaxe, counts as main hand; DIAMOND_LEGGINGS -> LEGS.
        EquipmentSlotGroup slot = EquipmentSlotGroup.MAINHAND;
        String type = item.getType().name();
        if (type.contains("HELMET")) slot = EquipmentSlotGroup.HEAD;
        else if (type.contains("CHESTPLATE")) slot = EquipmentSlotGroup.CHEST;
        else if (type.contains("LEGGINGS")) slot = EquipmentSlotGroup.LEGS;
        else if (type.contains("BOOTS")) slot = EquipmentSlotGroup.FEET;

        // Once an item carries any attribute modifier the game stops applying its built-in stats,
        // so those are written in as modifiers before the first custom one.
        if (!meta.hasAttributeModifiers()) {
            applyVanillaDefaults(meta, item.getType(), slot);
        }

        // Labels not listed, "Attack Damage" included, fall to attack damage.
        Attribute target = switch (name) {
            case "Max Health" -> Attribute.GENERIC_MAX_HEALTH;
            case "Movement Speed" -> Attribute.GENERIC_MOVEMENT_SPEED;
            case "Armor" -> Attribute.GENERIC_ARMOR;
            case "Armor Toughness" -> Attribute.GENERIC_ARMOR_TOUGHNESS;
            case "Attack Speed" -> Attribute.GENERIC_ATTACK_SPEED;
            case "Knockback Resistance" -> Attribute.GENERIC_KNOCKBACK_RESISTANCE;
            case "Luck" -> Attribute.GENERIC_LUCK;
            default -> Attribute.GENERIC_ATTACK_DAMAGE;
        };

        // Movement Speed takes the typed number over 100: typing 10 adds 0.1.
        double finalVal = name.equals("Movement Speed") ? (value / 100.0) : value;

        // This drops every modifier on the attribute, base ones from applyVanillaDefaults too, so
        // the typed value replaces rather than adds: Armor 5 on a diamond chestplate leaves armor
        // 5, not 8 + 5.
        meta.removeAttributeModifier(target);
        // The key comes from the label, "Knockback Resistance" -> custom_knockback_resistance, so
        // each attribute has one custom key.
        NamespacedKey key = new NamespacedKey(Main.getPlugin(Main.class), "custom_" + name.toLowerCase().replace(" ", "_"));
        // ADD_NUMBER tied to the slot group means the value counts only while the item sits in
        // that slot.
        meta.addAttributeModifier(target, new AttributeModifier(key, finalVal, AttributeModifier.Operation.ADD_NUMBER, slot));

        // Changes to meta reach the item only when it is set back.
        item.setItemMeta(meta);
        p.sendMessage(ChatColor.GREEN + "Updated " + name + "!");
    }

    /**
     * Base stats are guessed from substrings of the material name. The last value of each chain
     * covers boots and any other piece, so IRON_BOOTS gets 2. Only worn pieces get armor and
     * toughness, so a diamond sword gets none.
     */
    private void applyVanillaDefaults(ItemMeta meta, Material mat, EquipmentSlotGroup slot) {
        String name = mat.name();
        // Non-swords keep damage 1.0, so a main-hand item that isn't a sword gets a damage
        // modifier of 0.
        double armor = 0, toughness = 0, damage = 1.0;
        // Tiers are matched by substring in this order, so GOLDEN_* names match GOLD and a name
        // holding two tier words takes the first one tested.
        if (name.contains("LEATHER")) armor = name.contains("HELMET") ? 1 : name.contains("CHESTPLATE") ? 3 : name.contains("LEGGINGS") ? 2 : 1;
        else if (name.contains("CHAINMAIL") || name.contains("GOLD")) armor = name.contains("HELMET") ? 2 : name.contains("CHESTPLATE") ? 5 : name.contains("LEGGINGS") ? 3 : 1;
        else if (name.contains("IRON")) armor = name.contains("HELMET") ? 2 : name.contains("CHESTPLATE") ? 6 : name.contains("LEGGINGS") ? 5 : 2;
        else if (name.contains("DIAMOND")) { armor = name.contains("HELMET") ? 3 : name.contains("CHESTPLATE") ? 8 : name.contains("LEGGINGS") ? 6 : 3; toughness = 2; }
        else if (name.contains("NETHERITE")) { armor = name.contains("HELMET") ? 3 : name.contains("CHESTPLATE") ? 8 : name.contains("LEGGINGS") ? 6 : 3; toughness = 3; }
        // Swords deal wood/gold 4, stone 5, iron 6, diamond 7, and anything else 8. Non-swords
        // keep 1.0. The modifier adds the total less the player's base attack damage of 1.
        if (name.contains("SWORD")) damage = name.contains("WOOD") || name.contains("GOLD") ? 4 : name.contains("STONE") ? 5 : name.contains("IRON") ? 6 : name.contains("DIAMOND") ? 7 : 8;

        if (armor > 0 && slot != EquipmentSlotGroup.MAINHAND) meta.addAttributeModifier(Attribute.GENERIC_ARMOR, new AttributeModifier(new NamespacedKey(Main.getPlugin(Main.class), "base_armor"), armor, AttributeModifier.Operation.ADD_NUMBER, slot));
        if (toughness > 0 && slot != EquipmentSlotGroup.MAINHAND) meta.addAttributeModifier(Attribute.GENERIC_ARMOR_TOUGHNESS, new AttributeModifier(new NamespacedKey(Main.getPlugin(Main.class), "base_toughness"), toughness, AttributeModifier.Operation.ADD_NUMBER, slot));
        // Every main-hand item, pickaxes and shields included, gets the damage rule and a -2.4
        // attack speed; DIAMOND_SWORD -> damage +6, speed -2.4.
        if (slot == EquipmentSlotGroup.MAINHAND) {
            meta.addAttributeModifier(Attribute.GENERIC_ATTACK_DAMAGE, new AttributeModifier(new NamespacedKey(Main.getPlugin(Main.class), "base_damage"), damage - 1, AttributeModifier.Operation.ADD_NUMBER, slot));
            meta.addAttributeModifier(Attribute.GENERIC_ATTACK_SPEED, new AttributeModifier(new NamespacedKey(Main.getPlugin(Main.class), "base_attack_speed"), -2.4, AttributeModifier.Operation.ADD_NUMBER, slot));
        }
    }

    /**
     * Set icons start at slot 1 since slot 0 is taken; names come from config keys, which
     * createSet upper-cases, so a set made as "knight" shows as KNIGHT.
     */
    public static void openSets(Player p) {
        Inventory inv = Bukkit.createInventory(null, 54, Component.text("Dynamic Sets"));
        inv.setItem(0, createIcon(Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE, "Create New Set", NamedTextColor.GREEN));
        for (String setName : SetConfig.getRegisteredSets()) {
            inv.addItem(createIcon(Material.LEATHER_CHESTPLATE, setName, NamedTextColor.GOLD));
        }
        p.openInventory(inv);
    }

    public static void openBonusEditor(Player p, String setName) {
        // Stored before the menu opens so the tag button and the Requirement step know which set
        // this is.
        pendingSet.put(p.getUniqueId(), setName);
        Inventory inv = Bukkit.createInventory(null, 27, Component.text("Bonuses: " + setName));
        // Labels turn into config keys by lower-casing and swapping spaces for "_", so "Extra
        // Health" must stay in step with extra_health in SetConfig.createSet.
        inv.setItem(10, createIcon(Material.IRON_SWORD, "Strength", NamedTextColor.RED));
        inv.setItem(11, createIcon(Material.FEATHER, "Speed", NamedTextColor.AQUA));
        inv.setItem(12, createIcon(Material.SHIELD, "Resistance", NamedTextColor.GRAY));
        inv.setItem(14, createIcon(Material.APPLE, "Extra Health", NamedTextColor.DARK_RED));
        inv.setItem(15, createIcon(Material.IRON_CHESTPLATE, "Extra Armor", NamedTextColor.BLUE));
        inv.setItem(22, createIcon(Material.ANVIL, "Tag Held Item to Set", NamedTextColor.YELLOW));
        p.openInventory(inv);
    }

    public static void openPieceSelector(Player p, String bonusName) {
        pendingBonusType.put(p.getUniqueId(), bonusName);
        Inventory inv = Bukkit.createInventory(null, 27, Component.text("Requirement: " + bonusName));
        // The Requirement handler reads the number before the first space, so "2 Pieces" gives 2.
        inv.setItem(11, createIcon(Material.IRON_NUGGET, "2 Pieces", NamedTextColor.WHITE));
        inv.setItem(13, createIcon(Material.IRON_INGOT, "3 Pieces", NamedTextColor.WHITE));
        inv.setItem(15, createIcon(Material.IRON_BLOCK, "4 Pieces", NamedTextColor.WHITE));
        p.openInventory(inv);
    }

    public static void openAbilities(Player player) {
        Inventory inv = Bukkit.createInventory(null, 54, Component.text("Select Ability"));
        // The 30 names from ItemManager fill slots in list order, and the clicked label becomes
        // the ability name stored on the item.
        for (String ability : ItemManager.getAllAbilities()) {
            inv.addItem(createIcon(Material.ENCHANTED_BOOK, ability, NamedTextColor.YELLOW));
        }
        player.openInventory(inv);
    }

    /**
     * Each menu cancels the clicks it handles so icons can't be taken, and any choice needing a
     * typed value stores a chatInputMode entry before closing the inventory.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // Clicks outside the menu (in the window or the player's own inventory) or on empty slots
        // have nothing to route.
        if (e.getClickedInventory() != e.getView().getTopInventory() || e.getCurrentItem() == null) return;
        // Menus are identified only by this plain-text title, so the titles checked here must
        // match those passed to createInventory.
        String title = PlainTextComponentSerializer.plainText().serialize(e.getView().title());
        Player p = (Player) e.getWhoClicked();
        ItemMeta clickedMeta = e.getCurrentItem().getItemMeta();
        if (clickedMeta == null || clickedMeta.displayName() == null) return;
        // Icon labels are compared as plain text, so their colours don't matter.
        String clicked = PlainTextComponentSerializer.plainText().serialize(clickedMeta.displayName());

        if (title.equals("CI: Main Menu")) {
            e.setCancelled(true);
            if (clicked.equals("Abilities")) openAbilities(p);
            else if (clicked.equals("Manage Sets")) openSets(p);
            else if (clicked.equals("Attributes")) openAttributes(p);
            else if (clicked.equals("Save Item")) {
                chatInputMode.put(p.getUniqueId(), "SAVE_ITEM");
                p.closeInventory();
                p.sendMessage(ChatColor.YELLOW + "Type the name to save your held item as:");
            }
        }
        else if (title.equals("Dynamic Sets")) {
            e.setCancelled(true);
            if (clicked.equals("Create New Set")) {
                chatInputMode.put(p.getUniqueId(), "CREATE_SET");
                p.closeInventory();
                p.sendMessage(ChatColor.YELLOW + "Type the name for your new set:");
            } else openBonusEditor(p, clicked);
        }
        else if (title.startsWith("Bonuses:")) {
            e.setCancelled(true);
            // Tags the item with the set whose bonus menu this player opened last.
            if (clicked.equals("Tag Held Item to Set")) { applySetToItem(p, pendingSet.get(p.getUniqueId())); p.closeInventory(); }
            else openPieceSelector(p, clicked);
        }
        else if (title.startsWith("Requirement:")) {
            e.setCancelled(true);
            int req = Integer.parseInt(clicked.split(" ")[0]);
            // onChat splits this at its last two "_", so a set name may hold "_" itself:
            // "SET_DARK_KNIGHT_3_Extra Health" -> [SET_DARK_KNIGHT, 3, Extra Health].
            chatInputMode.put(p.getUniqueId(), "SET_" + pendingSet.get(p.getUniqueId()) + "_" + req + "_" + pendingBonusType.get(p.getUniqueId()));
            p.closeInventory();
            p.sendMessage(ChatColor.YELLOW + "Type the level for " + pendingBonusType.get(p.getUniqueId()) + " (" + req + " pieces):");
        }
        else if (title.equals("Select Attribute")) {
            e.setCancelled(true);
            // "ATTR_Max Health" later gives applyAttribute the label "Max Health".
            chatInputMode.put(p.getUniqueId(), "ATTR_" + clicked);
            p.closeInventory();
            p.sendMessage(ChatColor.AQUA + "Type the value for " + clicked + ":");
        }
        else if (title.equals("Select Ability")) {
            e.setCancelled(true);
            // Stored alongside the mode because ABILITY_LVL itself doesn't carry the ability name.
            pendingAbility.put(p.getUniqueId(), clicked);
            chatInputMode.put(p.getUniqueId(), "ABILITY_LVL");
            p.closeInventory();
            p.sendMessage(ChatColor.YELLOW + "Type the level (1-10) for " + clicked + ":");
        }
    }

    /**
     * Runs on an async chat thread; only players with a pending mode are affected.
     */
    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        if (!chatInputMode.containsKey(p.getUniqueId())) return;
        // Cancelled so the typed value isn't broadcast as chat.
        e.setCancelled(true);
        String input = e.getMessage();
        // Removed before parsing, so a bad number ends the mode and the player must start again
        // from the menu.
        String type = chatInputMode.remove(p.getUniqueId());
        // Bukkit's item, inventory and config calls belong on the main server thread, so the edit
        // is scheduled there from the async chat thread.
        Bukkit.getScheduler().runTask(Main.getPlugin(Main.class), () -> {
            if (type.equals("CREATE_SET")) {
                SetConfig.createSet(input);
                p.sendMessage(ChatColor.GREEN + "Set '" + input + "' created!");
                // Reopens the set list so the new set shows up.
                openSets(p);
            } else if (type.equals("SAVE_ITEM")) {
                saveHeldItem(p, input);
            } else {
                try {
                    // Every other mode needs a number. Level casts truncate, so 2.9 -> 2.
                    double val = Double.parseDouble(input);
                    // Stripping "ATTR_" leaves the menu label applyAttribute switches on.
                    if (type.startsWith("ATTR_")) applyAttribute(p, type.replace("ATTR_", ""), val);
                    else if (type.startsWith("SET_")) {
                        // The lookahead matches an underscore followed by at most one more
                        // underscore before the end, that is, the last two.
                        String[] parts = type.split("_(?=[^_]*(_[^_]*)?$)");
                        // substring(4) drops "SET_"; SetConfig upper-cases the set name and turns
                        // the bonus label into its key.
                        SetConfig.updateBonus(parts[0].substring(4), Integer.parseInt(parts[1]), parts[2], (int) val);
                        p.sendMessage(ChatColor.GREEN + "Set bonus updated!");
                    } else if (type.equals("ABILITY_LVL")) applyAbility(p, pendingAbility.get(p.getUniqueId()), (int) val);
                } catch (NumberFormatException ex) { p.sendMessage(ChatColor.RED + "Invalid input!"); }
            }
        });
    }

    /**
     * Writes the set name into the item's persistent data and rebuilds lore so the SET line shows
     * above the existing ability lines.
     */
    private void applySetToItem(Player p, String setName) {
        ItemStack item = p.getInventory().getItemInMainHand();
        if (item == null || item.getType().isAir()) return;
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(ItemManager.setKey, PersistentDataType.STRING, setName);
        // Passing the stored ability data keeps the ability lines, since updateLore replaces the
        // whole lore.
        updateLore(meta, meta.getPersistentDataContainer().getOrDefault(ItemManager.abilityKey, PersistentDataType.STRING, ""));
        item.setItemMeta(meta);
        p.sendMessage(ChatColor.GREEN + "Item tagged to set: " + setName);
    }

    private void saveHeldItem(Player p, String name) {
        ItemStack item = p.getInventory().getItemInMainHand();
        if (item == null || item.getType().isAir()) return;
        // The held stack is handed over as is; an empty hand saves nothing and sends no message.
        CustomItemsConfig.saveItem(name, item);
        p.sendMessage(ChatColor.GREEN + "Item saved as '" + name + "'!");
    }

    private void applyAbility(Player p, String ability, int level) {
        ItemStack item = p.getInventory().getItemInMainHand();
        if (item == null || item.getType().isAir()) return;
        ItemMeta meta = item.getItemMeta();
        // No data yet gives "", and the result is then just "Name:level".
        String current = meta.getPersistentDataContainer().getOrDefault(ItemManager.abilityKey, PersistentDataType.STRING, "");
        // Ability data is "Name:level" entries, each after the space that follows the level before
        // it, since names such as "Speed Boost" hold spaces. Any old entry for this ability is
        // dropped and the new one appended: "Lifesteal:2 Bleed:1" plus Lifesteal 3 -> "Bleed:1
        // Lifesteal:3".
        String updated = (current.replaceAll(ability + ":\\d+ ?", "").trim() + " " + ability + ":" + level).trim();
        meta.getPersistentDataContainer().set(ItemManager.abilityKey, PersistentDataType.STRING, updated);
        // Lore is rebuilt from the same string just stored, so it matches the data.
        updateLore(meta, updated);
        item.setItemMeta(meta);
        p.sendMessage(ChatColor.GREEN + "Ability Applied!");
    }

    /**
     * Rebuilds the whole lore: a gold SET line when the item is tagged, the grey marker line, then
     * one line per ability entry; any other lore is dropped.
     */
    public static void updateLore(ItemMeta meta, String data) {
        List<Component> lore = new ArrayList<>();
        String setName = meta.getPersistentDataContainer().get(ItemManager.setKey, PersistentDataType.STRING);
        if (setName != null && !setName.isEmpty()) lore.add(Component.text("SET: " + setName).color(NamedTextColor.GOLD));
        lore.add(Component.text("Custom RPG Item").color(NamedTextColor.GRAY));
        // Splits at a space after a digit, as applyAbility writes: "Speed Boost:2 Bleed:1" ->
        // [Speed Boost:2, Bleed:1]; an empty string yields one entry with no colon and so no line.
        for (String s : data.split("(?<=\\d) ")) {
            if (s.contains(":")) {
                String[] parts = s.split(":");
                lore.add(Component.text("» " + parts[0] + " ").color(NamedTextColor.AQUA).append(Component.text(parts[1]).color(NamedTextColor.YELLOW)));
            }
        }
        meta.lore(lore);
    }

    private static ItemStack createIcon(Material m, String name, NamedTextColor color) {
        ItemStack item = new ItemStack(m);
        ItemMeta meta = item.getItemMeta();
        // This display name is the label onInventoryClick matches against.
        meta.displayName(Component.text(name).color(color));
        item.setItemMeta(meta);
        return item;
    }
}
