// Stand-in del juego (Minecraft 1.21.1): el jugador en el servidor (modo de juego y menús abiertos).
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;
import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerListener;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLEnvironment;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private int containerCounter;
    /** Datos extra escritos por el último openMenu (lo que el paquete llevaría al cliente). */
    public RegistryFriendlyByteBuf lastMenuExtraData;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, net.minecraft.core.BlockPos.ZERO, 0.0F, profile);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }
    public boolean setGameMode(GameType type) { return gameMode.changeGameModeForPlayer(type); }

    @Override public OptionalInt openMenu(MenuProvider provider) { return openMenu(provider, (Consumer<RegistryFriendlyByteBuf>) null); }

    /** Crea el menú en el servidor y lo deja abierto; guarda los datos extra para el lado cliente. */
    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        lastMenuExtraData = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess());
        if (extraDataWriter != null) extraDataWriter.accept(lastMenuExtraData);
        containerMenu = menu;
        // Lo que llevan los paquetes al cliente: en un solo proceso, el jugador local ve el mismo menú en su pantalla y recibe sus datos.
        if (isClientPlayer()) {
            menu.addSlotListener(new ContainerListener() {
                // Slot contents are not passed on, only data values; the game also sends slot
                // changes.
                @Override public void slotChanged(AbstractContainerMenu m, int slot, ItemStack stack) { }
                @Override public void dataChanged(AbstractContainerMenu m, int id, int value) { m.setData(id, value); }
            });
            MenuScreens.create((MenuType<AbstractContainerMenu>) menu.getType(), Minecraft.getInstance(), menu, provider.getDisplayName());
        }
        return OptionalInt.of(containerCounter);
    }

    private boolean isClientPlayer() {
        Minecraft mc = FMLEnvironment.dist.isClient() ? Minecraft.getInstance() : null;
        return mc != null && mc.player != null && mc.player.getUUID().equals(getUUID());
    }

    /** Cada tick el servidor manda al cliente los cambios del menú abierto. */
    @Override
    public void tick() {
        super.tick();
        // There is no stillValid check; the game closes a menu the player can no longer use.
        containerMenu.broadcastChanges();
    }
}
