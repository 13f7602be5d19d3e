/*
 * Toggles a player between normal size and a reduced size through Pehkui's base scale type. It
 * calls the Pehkui API entirely by reflection and does nothing when Pehkui is not loaded.
 */
package com.prirorio.ifcintegrations.integration;

import java.lang.reflect.Method;

import net.minecraft.world.entity.player.Player;

public class PehkuiCompat {

    public static void toggleScale(Player player) {
        if (!net.neoforged.fml.ModList.get().isLoaded("pehkui")) {
            return;
        }

        try {
            // Obtenemos Pehkui básico
            Class<?> scaleTypesClass = Class.forName("virtuoel.pehkui.api.ScaleTypes");
            Object baseScaleType = scaleTypesClass.getField("BASE").get(null);
            
            Class<?> scaleTypeClass = Class.forName("virtuoel.pehkui.api.ScaleType");
            Method getScaleDataMethod = scaleTypeClass.getMethod("getScaleData", net.minecraft.world.entity.Entity.class);
            Object scaleData = getScaleDataMethod.invoke(baseScaleType, player);

            Class<?> scaleDataClass = Class.forName("virtuoel.pehkui.api.ScaleData");
            Method getTargetScaleMethod = scaleDataClass.getMethod("getTargetScale");
            Method setTargetScaleMethod = scaleDataClass.getMethod("setTargetScale", float.class);

            float currentTargetScale = (float) getTargetScaleMethod.invoke(scaleData);

            // The 0.9 threshold makes this a two-state toggle on the target scale: 1.0 goes to
            // 0.31, and 0.31 goes back to 1.0. Any other target at or above 0.9, such as 1.5, is
            // also shrunk to 0.31.
            if (currentTargetScale < 0.9f) {
                // Restaurar al tamaño normal
                setTargetScaleMethod.invoke(scaleData, 1.0f);
            } else {
                // Reducir al tamaño mínimo permitido (0.31f).
                setTargetScaleMethod.invoke(scaleData, 0.31f); 
            }
        } catch (Throwable ignored) {
            // Ignorar si la versión de Pehkui es muy distinta o fallan estas clases.
        }
    }
}
