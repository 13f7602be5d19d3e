/*
 * A field-less signal that flips the sending player's scale through PehkuiCompat. The check and
 * the toggle run on the main thread, and they happen only for a server player with the royal
 * amulet equipped.
 */
package com.prirorio.ifcintegrations.network;

import com.prirorio.ifcintegrations.integration.PehkuiCompat;
import com.prirorio.ifcintegrations.item.RoyalAmuletItem;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ToggleScalePayload() implements CustomPacketPayload {
    public static final Type<ToggleScalePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("ifcintegrations", "toggle_scale"));
    /**
     * The record has no state, so the unit codec writes no bytes and decodes every packet to this
     * one shared instance.
     */
    public static final StreamCodec<FriendlyByteBuf, ToggleScalePayload> CODEC = StreamCodec.unit(new ToggleScalePayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final ToggleScalePayload payload, final IPayloadContext context) {

        context.enqueueWork(() -> {

            if (context.player() instanceof ServerPlayer player) {
                // Without the amulet equipped the packet is ignored, so a player without it cannot
                // trigger the toggle.
                if (RoyalAmuletItem.hasAmuletEquipped(player)) {
                    PehkuiCompat.toggleScale(player);
                }
            }
        });
    }
}
