/*
 * Applies a name sent with an inventory slot index as the custom display name of the item in that
 * player's slot. It acts only when the slot holds a beast, siren or goblin baby item. The codec
 * serialises the two record fields in a fixed order. handle defers the change onto the main thread
 * through the payload context, and there the slot is range-checked and the name trimmed before it
 * is stored.
 */
package com.prirorio.ifcintegrations.network;

import com.prirorio.ifcintegrations.item.BeastBabyItem;
import com.prirorio.ifcintegrations.item.GoblinBabyItem;
import com.prirorio.ifcintegrations.item.SirenBabyItem;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record BeastBabyNamePacket(
        int slot,
        String name
) implements CustomPacketPayload {

    public static final Type<BeastBabyNamePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(
                    "ifcintegrations",
                    "beast_baby_name"
            )
    );

    public static final StreamCodec<FriendlyByteBuf, BeastBabyNamePacket> CODEC =
            StreamCodec.of(
                    (buf, value) -> {
                        // The write order here (slot, then name) must match the read order in the
                        // decoder below, or each field would be read as the wrong type.
                        buf.writeVarInt(value.slot());
                        buf.writeUtf(value.name());
                    },
                    buf -> new BeastBabyNamePacket(
                            buf.readVarInt(),
                            buf.readUtf()
                    )
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final BeastBabyNamePacket payload,
                              final IPayloadContext context) {

        context.enqueueWork(() -> {

            Player player = context.player();

            // Indices outside the inventory, such as -1 or one equal to the container size, return
            // before getItem is called.
            if (payload.slot() < 0
                    || payload.slot() >= player.getInventory().getContainerSize()) {
                return;
            }

            ItemStack stack =
                    player.getInventory().getItem(payload.slot());

            // A blank name such as "   " is ignored, so it never clears an existing name, while "
            // Rex " is stored as "Rex".
            if ((stack.getItem() instanceof BeastBabyItem || stack.getItem() instanceof SirenBabyItem || stack.getItem() instanceof GoblinBabyItem)
                    && !payload.name().isBlank()) {

                stack.set(
                        DataComponents.CUSTOM_NAME,
                        Component.literal(
                                payload.name().trim()
                        )
                );
            }
        });
    }
}
