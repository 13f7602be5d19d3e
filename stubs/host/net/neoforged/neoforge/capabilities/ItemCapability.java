// Stand-in de NeoForge 21.1: una capacidad de ItemStack, con sus proveedores por ítem.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemCapability<T, C> {
    private final Map<Item, List<ICapabilityProvider<ItemStack, C, T>>> providers = new HashMap<>();

    private ItemCapability() { }

    /**
     * Ignores the name: each call is new; NeoForge returns one per name.
     */
    public static <T> ItemCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) {
        return new ItemCapability<>();
    }

    /** El primer proveedor registrado para el ítem de la pila que dé algo. */
    public T getCapability(ItemStack stack, C context) {
        if (stack.isEmpty()) return null;
        for (ICapabilityProvider<ItemStack, C, T> p : providers.getOrDefault(stack.getItem(), List.of())) {
            T cap = p.getCapability(stack, context);
            if (cap != null) return cap;
        }
        return null;
    }

    void register(ICapabilityProvider<ItemStack, C, T> provider, Item item) {
        providers.computeIfAbsent(item, i -> new ArrayList<>()).add(provider);
    }
}
