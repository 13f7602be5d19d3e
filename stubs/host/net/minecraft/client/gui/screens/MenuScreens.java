// Stand-in del juego (Minecraft 1.21.1): qué pantalla abre cada tipo de menú.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<?>> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) { SCREENS.put(type, factory); }

    /** Abre la pantalla de un menú ya creado (en un solo proceso, el mismo menú del servidor) y la pone en el cliente. */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> boolean create(MenuType<T> type, Minecraft minecraft, T menu, Component title) {
        // Unlike the game, this takes a built menu, not a container id, and leaves containerMenu
        // unset.
        ScreenConstructor<T, ?> c = (ScreenConstructor<T, ?>) SCREENS.get(type);
        if (c == null || minecraft.player == null) return false;
        minecraft.setScreen(c.create(menu, minecraft.player.getInventory(), title));
        return true;
    }

    // El juego pide MenuAccess<T>; con <?> M y U no dependen entre sí y javac infiere la lambda implícita del mod.
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<?>> {
        U create(T menu, Inventory inventory, Component title);
    }
}
