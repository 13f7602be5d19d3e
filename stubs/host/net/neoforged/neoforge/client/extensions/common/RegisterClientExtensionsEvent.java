// Stand-in de NeoForge 21.1: registro de las extensiones de cliente (bus del mod).
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    public void registerItem(IClientItemExtensions extensions, Item... items) {
        for (Item item : items) {
            if (ClientExtensionsManager.ITEMS.putIfAbsent(item, extensions) != null) throw new IllegalStateException("Duplicate item client extensions: " + item);
        }
    }
}
