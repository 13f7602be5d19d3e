/*
 * Wires up the client side: key mappings and the Oberon Cup menu screen on the mod bus, and two
 * tick listeners on the game bus. On the first client tick that has a loaded level, it uses
 * reflection to walk the entity render dispatcher's map fields. It adds a GhostlyLayer to each
 * living-entity renderer it finds, once per renderer. It also registers the mod's configuration
 * screen and opens the baby-naming screen for a given slot.
 */
package com.prirorio.ifcintegrations.client;

import com.prirorio.ifcintegrations.client.layer.GhostlyLayer;
import com.prirorio.ifcintegrations.client.screen.NameBeastBabyScreen;
import com.prirorio.ifcintegrations.client.screen.OberonCupScreen;
import com.prirorio.ifcintegrations.registry.ModMenus;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Setup del cliente.
 */
public class ClientSetup {

    /**
     * Set only after a full scan, after which it stays true and the scan never repeats.
     */
    private static boolean ghostLayersAdded = false;
    /**
     * Remembers every renderer already given a layer, so one that appears in several maps gets
     * exactly one GhostlyLayer.
     */
    private static final Set<LivingEntityRenderer<?, ?>> processed = new HashSet<>();

    public static void init(IEventBus modEventBus) {
        modEventBus.addListener(ClientModEvents::registerKeyMappings);

        // Registro de la pantalla de la Oberon Cup
        modEventBus.addListener((RegisterMenuScreensEvent event) -> event.register(
                ModMenus.OBERON_CUP_MENU.get(),
                (menu, inventory, title) -> new OberonCupScreen(menu, inventory, title)
        ));

        NeoForge.EVENT_BUS.addListener(ClientGameEvents::onClientTick);
        NeoForge.EVENT_BUS.addListener(ClientSetup::onFirstTick);
    }

    private static void onFirstTick(ClientTickEvent.Post event) {
        if (ghostLayersAdded) return;
        Minecraft mc = Minecraft.getInstance();
        // Defers the scan until a level exists; until then each tick returns early and the flag
        // stays false.
        if (mc.level == null) return;
        addGhostLayersToDispatcher(mc.getEntityRenderDispatcher());
        ghostLayersAdded = true;
    }

    // Recorre por reflexión los mapas de renderers del dispatcher y añade la capa a cada LivingEntityRenderer una sola vez
    private static void addGhostLayersToDispatcher(EntityRenderDispatcher dispatcher) {
        Class<?> cls = EntityRenderDispatcher.class;
        // Walks the dispatcher class and each superclass, checking the fields each one declares.
        while (cls != null) {
            for (Field field : cls.getDeclaredFields()) {
                // Only Map-typed fields are read, and only values that are LivingEntityRenderer
                // instances are acted on.
                if (!Map.class.isAssignableFrom(field.getType())) continue;
                field.setAccessible(true);
                // Any exception while reading a field is swallowed, so that field is skipped and
                // the scan goes on.
                try {
                    Object value = field.get(dispatcher);
                    if (value instanceof Map<?, ?> map) {
                        for (Object entry : map.values()) {
                            if (entry instanceof LivingEntityRenderer<?, ?> renderer && processed.add(renderer)) {
                                addLayer(renderer);
                            }
                        }
                    }
                } catch (Exception ignored) {}
            }
            cls = cls.getSuperclass();
        }
    }

    /**
     * The unchecked cast binds the wildcard types so the layer can be built with the renderer as
     * its parent; the type arguments are not checked at runtime.
     */
    @SuppressWarnings("unchecked")
    private static <T extends LivingEntity, M extends EntityModel<T>> void addLayer(LivingEntityRenderer<?, ?> renderer) {
        LivingEntityRenderer<T, M> typed = (LivingEntityRenderer<T, M>) renderer;
        typed.addLayer(new GhostlyLayer<>(typed));
    }

    public static void registerConfigScreen(ModContainer modContainer) {
        // The factory builds the standard NeoForge configuration screen for this mod container on
        // top of the given parent screen.
        modContainer.registerExtensionPoint(IConfigScreenFactory.class,
                (mc, parent) -> new ConfigurationScreen(modContainer, parent));
    }

    public static void openNameBeastBabyScreen(int slot) {
        // Replaces whatever screen is open with the naming screen for the given slot.
        Minecraft.getInstance().setScreen(new NameBeastBabyScreen(slot));
    }
}
