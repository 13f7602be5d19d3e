// Stand-in del juego (Minecraft 1.21.1): el cliente, sin ventana ni OpenGL: nivel y jugador del cliente, pantalla, renderers y sonidos.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.LayerDefinitions;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    /** Las teclas registradas por los mods. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final Window window = new Window();
    private final Map<ModelLayerLocation, LayerDefinition> layerDefinitions = LayerDefinitions.createRoots();
    private final EntityModelSet entityModels = new EntityModelSet(layerDefinitions);
    private final ModelManager modelManager = new ModelManager();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(font, entityModels);
    private final ItemRenderer itemRenderer = new ItemRenderer(new BlockEntityWithoutLevelRenderer(blockEntityRenderDispatcher, entityModels));
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(this, itemRenderer, font, entityModels);
    private final SoundManager soundManager = new SoundManager();
    // Los recursos del cliente son los assets/ del class path.
    private final ResourceManager resourceManager = loc -> Optional.ofNullable(Minecraft.class.getResource("/assets/" + loc.getNamespace() + "/" + loc.getPath()))
            .map(url -> new Resource(null, url::openStream));

    /**
     * Created lazily on first call here, whereas the game's client sets the instance in its own
     * constructor during startup.
     */
    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /**
     * El arranque del cliente: publica en el bus de cada mod los eventos de registro del cliente (teclas, extensiones,
     * pantallas de menú, capas de modelo, renderers) y crea los renderers, como tras la primera carga de recursos.
     */
    public void loadMods(Iterable<IEventBus> modBuses) {
        List<KeyMapping> keys = new ArrayList<>();
        post(modBuses, new RegisterKeyMappingsEvent(keys));
        keyMappings.addAll(keys);
        post(modBuses, new RegisterClientExtensionsEvent());
        post(modBuses, new RegisterMenuScreensEvent());
        post(modBuses, new EntityRenderersEvent.RegisterLayerDefinitions(layerDefinitions));
        post(modBuses, new EntityRenderersEvent.RegisterRenderers());
        blockEntityRenderDispatcher.onResourceManagerReload();
        entityRenderDispatcher.onResourceManagerReload();
    }

    private static void post(Iterable<IEventBus> buses, Event event) { for (IEventBus bus : buses) bus.post(event); }

    /** Un tick del cliente: ClientTickEvent.Pre, la pantalla abierta, ClientTickEvent.Post. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * A null argument simply closes the screen, whereas the game swaps in the title screen with no
     * level or the death screen for a dead player.
     */
    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public Window getWindow() { return window; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }
    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public ModelManager getModelManager() { return modelManager; }
    public ResourceManager getResourceManager() { return resourceManager; }
    public SoundManager getSoundManager() { return soundManager; }
}
