/*
 * Defines the toggle-size key mapping, bound to X by default under the mod's key category, and
 * registers it during key mapping registration.
 */
package com.prirorio.ifcintegrations.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class ClientModEvents {

    public static final KeyMapping TOGGLE_SIZE_KEY = new KeyMapping(
            "key.ifcintegrations.toggle_size",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_X,
            "key.categories.ifcintegrations"
    );

    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE_SIZE_KEY);
    }
}
