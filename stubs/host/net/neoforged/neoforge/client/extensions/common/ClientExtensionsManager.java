// Stand-in de NeoForge 21.1: las extensiones de cliente registradas por ítem.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;

public class ClientExtensionsManager {
    static final Map<Item, IClientItemExtensions> ITEMS = new HashMap<>();
}
