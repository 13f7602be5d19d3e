// Stand-in del juego (Minecraft 1.21.1) con la extensión de NeoForge: tipo de menú registrado.
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x3 = net.minecraft.core.Registry.register(net.minecraft.core.registries.BuiltInRegistries.MENU,
            net.minecraft.resources.ResourceLocation.withDefaultNamespace("generic_9x3"), new MenuType<>(ChestMenu::threeRows, net.minecraft.world.flag.FeatureFlags.VANILLA_SET));
    private final MenuSupplier<T> constructor;
    private final FeatureFlagSet requiredFeatures;

    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) {
        this.constructor = constructor;
        this.requiredFeatures = requiredFeatures;
    }

    public T create(int containerId, Inventory playerInventory) { return constructor.create(containerId, playerInventory); }

    /** Lado cliente: con fábrica de NeoForge, el menú se construye con los datos extra que escribió openMenu. */
    public T create(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf extraData) {
        return constructor instanceof IContainerFactory<T> f ? f.create(containerId, playerInventory, extraData) : create(containerId, playerInventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory playerInventory);
    }
}
