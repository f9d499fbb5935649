// Stand-in for the Paper API (see README.md): an entity's attribute: its base value plus the ADD_NUMBER modifiers (others are not reckoned).
package org.bukkit.attribute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AttributeInstance {
    private final double base;
    private final List<AttributeModifier> modifiers = new ArrayList<>();

    /**
     * Each entity gets the same base per attribute here; in Paper it depends on the entity type.
     */
    public AttributeInstance(Attribute attribute) { base = attribute.base; }

    public double getBaseValue() { return base; }

    public double getValue() {
        return base + modifiers.stream().filter(m -> m.getOperation() == AttributeModifier.Operation.ADD_NUMBER)
                .mapToDouble(AttributeModifier::getAmount).sum();
    }

    public Collection<AttributeModifier> getModifiers() { return new ArrayList<>(modifiers); }

    public void addModifier(AttributeModifier modifier) {
        if (modifiers.stream().anyMatch(m -> m.getKey().equals(modifier.getKey()))) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        modifiers.add(modifier);
    }

    public void removeModifier(AttributeModifier modifier) { modifiers.remove(modifier); }
}
