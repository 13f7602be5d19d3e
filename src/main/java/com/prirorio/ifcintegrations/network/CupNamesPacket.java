/*
 * Carries a block position and three names, and hands the names to the Oberon cup block entity at
 * that position in the handling player's level. The encoder and decoder use the same field order.
 * handle runs the lookup on the main thread via enqueueWork.
 */
package com.prirorio.ifcintegrations.network;

import com.prirorio.ifcintegrations.block.entity.OberonCupBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record CupNamesPacket(
        BlockPos pos,
        String n1,
        String n2,
        String n3
) implements CustomPacketPayload {

    public static final Type<CupNamesPacket> TYPE =
            new Type<>(
                    ResourceLocation.fromNamespaceAndPath(
                            "ifcintegrations",
                            "cup_names"
                    )
            );

    public static final StreamCodec<FriendlyByteBuf, CupNamesPacket> CODEC =
            StreamCodec.of(
                    (buf, value) -> {

                        // The fields go out as position, n1, n2, n3, and the decoder reads them
                        // back in this exact order, so reordering one side alone would swap the
                        // names.
                        buf.writeBlockPos(value.pos);
                        buf.writeUtf(value.n1);
                        buf.writeUtf(value.n2);
                        buf.writeUtf(value.n3);
                    },

                    buf -> new CupNamesPacket(
                            buf.readBlockPos(),
                            buf.readUtf(),
                            buf.readUtf(),
                            buf.readUtf()
                    )
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(
            final CupNamesPacket payload,
            final IPayloadContext context
    ) {

        context.enqueueWork(() -> {

            // The lookup uses the player's own level, so the position is resolved in whatever
            // dimension that player is currently in.
            BlockEntity be =
                    context.player()
                            .level()
                            .getBlockEntity(payload.pos);

            // If the position holds no block entity, or one of another type, the instanceof test
            // fails and the packet has no effect.
            if (be instanceof OberonCupBlockEntity cup) {

                cup.updateNamesFromServerPacket(
                        payload.n1,
                        payload.n2,
                        payload.n3
                );
            }
        });
    }
}
