/*
 * Handles each client tick once a local player exists, sending one ToggleScalePayload to the
 * server for every buffered press of the toggle-size key.
 */
package com.prirorio.ifcintegrations.client;

import com.prirorio.ifcintegrations.network.ToggleScalePayload;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public class ClientGameEvents {

    public static void onClientTick(ClientTickEvent.Post event) {
        if (Minecraft.getInstance().player == null) return;

        while (ClientModEvents.TOGGLE_SIZE_KEY.consumeClick()) {
            PacketDistributor.sendToServer(new ToggleScalePayload());
        }
    }
}
