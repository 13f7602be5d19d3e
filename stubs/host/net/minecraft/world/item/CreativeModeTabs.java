// Stand-in del juego (Minecraft 1.21.1): pestañas creativas del juego.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    /**
     * This tab has an empty icon and lists no items, unlike the game's tab, which shows a pig
     * spawn egg and lists the spawn eggs.
     */
    public static final ResourceKey<CreativeModeTab> SPAWN_EGGS = register("spawn_eggs",
            CreativeModeTab.builder().title(Component.translatable("itemGroup.spawnEggs")).build());

    private static ResourceKey<CreativeModeTab> register(String name, CreativeModeTab tab) {
        ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(name));
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, key.location(), tab);
        return key;
    }
}
