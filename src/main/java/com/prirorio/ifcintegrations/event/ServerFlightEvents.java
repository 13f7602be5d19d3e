package com.prirorio.ifcintegrations.event;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerFlightEvents {

    // Almacena el tick actual de vuelo de cada jugador
    private static final Map<UUID, Integer> FLIGHT_TICKS = new HashMap<>();

    /**
     * The scale is looked up by reflection on every tick, so Pehkui is needed only at run time.
     */
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {

            // --- 1. Acceso a Pehkui por reflexión ---
            boolean isSmall = false;
            try {
                // 1. Intentar obtener la constante ScaleTypes.BASE estáticamente
                Class<?> scaleTypesClass = Class.forName("virtuoel.pehkui.api.ScaleTypes");
                Object baseScaleType = scaleTypesClass.getField("BASE").get(null);

                // 2. Intentar obtener el ScaleData del jugador (ScaleType.getScaleData(Entity))
                Class<?> scaleTypeClass = Class.forName("virtuoel.pehkui.api.ScaleType");
                Method getScaleDataMethod = scaleTypeClass.getMethod("getScaleData", Entity.class);
                // ScaleTypes.BASE is the instance on which getScaleData is invoked.
                Object scaleData = getScaleDataMethod.invoke(baseScaleType, player);

                // 3. Obtener el valor objetivo del escalado
                Class<?> scaleDataClass = Class.forName("virtuoel.pehkui.api.ScaleData");
                Method getTargetScaleMethod = scaleDataClass.getMethod("getTargetScale");
                float currentTargetScale = (float) getTargetScaleMethod.invoke(scaleData);

                // A target scale below 0.9 counts as small; the target scale is used rather than
                // the current one.
                isSmall = (currentTargetScale < 0.9F);

            } catch (Throwable ignored) { // Usar Throwable por si falta una clase interna
                // Si cualquier parte de la cadena falla, lo ignoramos y asumimos que es GIGANTE (isSmall = false)
                // Esto previene que el error se propague y cause un crash.
            }

            // ------------------------------------------------------------------
            // --- A. JUGADOR GRANDE (Prevención de errores) ---
            // ------------------------------------------------------------------
            if (player.isCreative() || player.isSpectator() || !isSmall) {
                // Creative and spectator players are skipped, so flight granted by their game mode
                // is never taken away.
                if (!player.isCreative() && !player.isSpectator() && !isSmall) {
                    if (player.getAbilities().mayfly) {
                        // FORZAR: Desactivar el vuelo accidental y resetear el contador
                        player.getAbilities().mayfly = false;
                        player.getAbilities().flying = false;
                        player.onUpdateAbilities();
                        FLIGHT_TICKS.put(player.getUUID(), 0);
                    }
                }
                return; // Salir si no es un jugador pequeño o está en Modo Espectador/Creativo.
            }

            // ------------------------------------------------------------------
            // --- B. JUGADOR PEQUEÑO - Lógica de Vuelo y Gestión ---
            // ------------------------------------------------------------------

            // Obtener Pixie Dust (requerido tanto para vuelo como para consumo)
            Item pixieDust = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("iceandfire", "pixie_dust"));
            // contains compares by item, so a single pixie dust anywhere in the inventory is
            // enough.
            boolean hasDust = player.getInventory().contains(new ItemStack(pixieDust));

            if (hasDust) {
                // TIENE POLVO DE HADA: Activar capacidades de vuelo.
                if (!player.getAbilities().mayfly) {
                    player.getAbilities().mayfly = true;
                    player.onUpdateAbilities();
                }

                // LÓGICA DE CONSUMO: Solo se activa si el jugador ESTÁ volando.
                if (player.getAbilities().flying) {
                    UUID uuid = player.getUUID();
                    // Incrementa el contador de ticks de vuelo
                    int ticks = FLIGHT_TICKS.getOrDefault(uuid, 0) + 1;

                    // After every 300 ticks of continuous flight one dust is consumed; landing
                    // resets the count.
                    if (ticks >= 300) { // 300 ticks = 15 segundos de vuelo de corrido
                        consumePixieDust(player, pixieDust);
                        ticks = 0; // Reiniciar contador después del consumo
                    }
                    FLIGHT_TICKS.put(uuid, ticks);
                } else {
                    // Si no está volando, asegurar que el contador esté en 0.
                    FLIGHT_TICKS.put(player.getUUID(), 0);
                }

            } else {
                // NO TIENE POLVO DE HADA: FORZAR fin de vuelo inmediato.

                // Si puede volar o está volando, FORZAR la cancelación del vuelo.
                if (player.getAbilities().mayfly || player.getAbilities().flying) {
                    // Removing mayfly also stops any flight in progress.
                    player.getAbilities().mayfly = false;
                    player.getAbilities().flying = false;
                    player.onUpdateAbilities();
                    FLIGHT_TICKS.put(player.getUUID(), 0); // Resetear contador
                }

                // Avisar si intenta subir en el aire sin polvo de hada.
                if (!player.onGround() && player.getDeltaMovement().y > 0) {

                    // Enviar un mensaje de advertencia
                    player.displayClientMessage(Component.translatable("message.ifcintegrations.requires_pixie_dust"), true);
                }
            }
        }
    }

    // Consume una unidad de polvo de hada del inventario.
    private static void consumePixieDust(ServerPlayer player, Item dustItem) {
        // Bucle para encontrar y reducir la pila de polvo de hadas
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty() && stack.is(dustItem)) {
                // Shrinks the first matching stack found in slot order.
                stack.shrink(1);
                if (stack.isEmpty()) {
                    player.getInventory().setItem(i, ItemStack.EMPTY);
                }
                // Notificar al cliente que el inventario ha cambiado.
                player.containerMenu.broadcastChanges();
                break;
            }
        }
    }
}
