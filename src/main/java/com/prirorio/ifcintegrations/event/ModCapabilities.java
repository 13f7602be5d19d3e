/*
 * Registers a Curios capability for the royal amulet item. This happens only when the curios mod
 * is loaded, so CuriosCompat is never reached without Curios.
 */
package com.prirorio.ifcintegrations.event;

import com.prirorio.ifcintegrations.integration.CuriosCompat;
import com.prirorio.ifcintegrations.registry.ModItems;

import net.neoforged.fml.ModList;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public class ModCapabilities {

    public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {

        if (ModList.get().isLoaded("curios")) {

            CuriosCompat.registerCuriosCapability(event, ModItems.ROYAL_AMULET.get());

        }
    }
}
