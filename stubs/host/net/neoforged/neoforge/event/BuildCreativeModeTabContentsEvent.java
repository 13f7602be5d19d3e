// Stand-in de NeoForge 21.1: el juego llena cada pestaña creativa y deja a los mods añadir ítems (bus del mod).
package net.neoforged.neoforge.event;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent {
    private final CreativeModeTab tab;
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemStack> entries;

    /** entries: el contenido de la pestaña; lo aceptado se añade al final. */
    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, ResourceKey<CreativeModeTab> tabKey, List<ItemStack> entries) {
        this.tab = tab;
        this.tabKey = tabKey;
        this.entries = entries;
    }

    public CreativeModeTab getTab() { return tab; }
    public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }
    /**
     * Adds duplicates silently, where NeoForge rejects a stack already in the tab.
     */
    public void accept(ItemStack stack) { entries.add(stack); }
    public void accept(ItemLike item) { accept(new ItemStack(item)); }
}
