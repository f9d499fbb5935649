// Stand-in for the Paper API (see README.md): an item's display name, lore, persistent data and attribute modifiers.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta implements Cloneable {
    private Component displayName;
    private List<Component> lore;
    private PersistentDataContainer data = new PersistentDataContainer();
    private Map<Attribute, List<AttributeModifier>> modifiers = new EnumMap<>(Attribute.class);

    public boolean hasDisplayName() { return displayName != null; }
    public Component displayName() { return displayName; }
    public void displayName(Component name) { displayName = name; }

    /** The legacy forms of the display name, with section-sign colour codes. */
    public String getDisplayName() { return displayName == null ? "" : LegacyComponentSerializer.legacySection().serialize(displayName); }
    public void setDisplayName(String name) { displayName = name == null ? null : LegacyComponentSerializer.legacySection().deserialize(name); }

    public List<Component> lore() { return lore == null ? null : new ArrayList<>(lore); }
    public void lore(List<Component> lines) { lore = lines == null ? null : new ArrayList<>(lines); }

    public PersistentDataContainer getPersistentDataContainer() { return data; }

    public boolean hasAttributeModifiers() { return !modifiers.isEmpty(); }

    /** Empty where the attribute has none. */
    public Collection<AttributeModifier> getAttributeModifiers(Attribute attribute) { return List.copyOf(modifiers.getOrDefault(attribute, List.of())); }

    /**
     * Appends a modifier that is already present, where Bukkit throws IllegalArgumentException for
     * one with the same identity.
     */
    public boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier) {
        return modifiers.computeIfAbsent(attribute, a -> new ArrayList<>()).add(modifier);
    }

    public boolean removeAttributeModifier(Attribute attribute) { return modifiers.remove(attribute) != null; }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.data = data.copy();
            copy.modifiers = new EnumMap<>(Attribute.class);
            modifiers.forEach((a, list) -> copy.modifiers.put(a, new ArrayList<>(list)));
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
