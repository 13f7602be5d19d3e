/*
 * Registers the menu type for the Oberon cup, built so that the server can send extra data to the
 * client when the menu opens.
 */
package com.prirorio.ifcintegrations.registry;

import com.prirorio.ifcintegrations.menu.OberonCupMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenus {
    /**
     * Menu ids take the ifcintegrations namespace. This register must be attached to the mod event
     * bus for the entry to exist.
     */
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(BuiltInRegistries.MENU,
            "ifcintegrations");

    // Utilizamos IMenuTypeExtension.create para sincronizar el buffer de datos con
    // el cliente
    public static final Supplier<MenuType<OberonCupMenu>> OBERON_CUP_MENU = MENUS.register("oberon_cup_menu",
            () -> IMenuTypeExtension.create(OberonCupMenu::new));
}
