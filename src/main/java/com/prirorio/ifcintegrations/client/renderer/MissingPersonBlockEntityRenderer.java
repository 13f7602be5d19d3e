/*
 * Writes a villager's name, profession, gender and species as four lines of dark text on a block
 * face. render does nothing until the block entity reports a villager. Otherwise it pushes a
 * transform built from the block's horizontal facing, resolves each field to translated text,
 * writes the lines from top down, and pops the transform. Profession and species ids become
 * translation keys, and a null or empty id yields a blank line.
 */
package com.prirorio.ifcintegrations.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.prirorio.ifcintegrations.block.entity.MissingPersonBlockEntity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class MissingPersonBlockEntityRenderer
        implements BlockEntityRenderer<MissingPersonBlockEntity> {

    private final Font font;

    public MissingPersonBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.font = context.getFont();
    }

    @Override
    public void render(
            MissingPersonBlockEntity be,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            int packedOverlay
    ) {
        // Nothing is pushed before this return, so the pose stack stays balanced when there is no
        // villager.
        if (!be.hasVillager()) return;

        BlockState state = be.getBlockState();
        // The block state must carry HORIZONTAL_FACING; getValue throws if the property is absent.
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);

        // Everything below is undone by popPose at the end, so this placement cannot leak into
        // later renders; the 0.004 scale turns font pixels into block units, 250 pixels per block.
        poseStack.pushPose();

        // Center block
        poseStack.translate(0.5D, 0.5D, 0.5D);

        // Align with block facing
        poseStack.mulPose(Axis.YP.rotationDegrees(-facing.toYRot()));

        // Tilt back by 22.5 degrees
        poseStack.mulPose(Axis.XP.rotationDegrees(-22.5f));

        // Offset onto the text area
        poseStack.translate(0.15D, 0.05D, 0.07D);

        // Scale down and flip Y for text rendering
        poseStack.scale(0.004f, -0.004f, 0.004f);

        String name = be.getVillagerName();
        String profession = getProfessionText(be.getVillagerProfession());
        // Any value other than FEMALE, compared ignoring case, takes the male key.
        String gender = Component.translatable(
                be.getVillagerGender().equalsIgnoreCase("FEMALE")
                        ? "gender.ifcintegrations.female"
                        : "gender.ifcintegrations.male").getString();
        String species = getSpeciesText(be.getVillagerSpecies());

        // drawCentered returns y + 10 and y is then raised another 10, so the name sits at 0 and
        // the profession at 20; later return values are discarded, putting gender at 30 and
        // species at 40.
        float y = drawCentered(name, 0, poseStack, buffer, packedLight);
        y += 10; // Gap for Name
        drawCentered(profession, y, poseStack, buffer, packedLight);
        y += 10; // Gap for Profession
        drawCentered(gender, y, poseStack, buffer, packedLight);
        y += 10; // Gap for Gender
        drawCentered(species, y, poseStack, buffer, packedLight);

        poseStack.popPose();
    }

    private String getProfessionText(String professionId) {
        if (professionId == null || professionId.isEmpty()) return "";
        // Keeps the part after the first colon, so minecraft:farmer becomes
        // entity.minecraft.villager.farmer; an id with no colon is used whole.
        String pathId = professionId.contains(":") ? professionId.split(":")[1] : professionId;
        return Component.translatable("entity.minecraft.villager." + pathId).getString();
    }

    private String getSpeciesText(String speciesId) {
        if (speciesId == null || speciesId.isEmpty()) return "";
        // Every colon becomes a dot, so ns:name looks up entity.ns.name; an untranslated key is
        // shown as the key text itself.
        return Component.translatable("entity." + speciesId.replace(":", ".")).getString();
    }

    private float drawCentered(
            String text,
            float y,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int light
    ) {
        // Text starts at a fixed left offset
        float x = -30.0F;
        // The text is drawn left-aligned at x = -30 whatever its width, with drop shadow on,
        // normal display mode, a zero background color and the block's packed light.
        font.drawInBatch(
                text,
                x,
                y,
                0xFF251D0D, // Dark text color
                true,
                poseStack.last().pose(),
                buffer,
                Font.DisplayMode.NORMAL,
                0,
                light
        );

        // The value returned is the next line's y, one 10-unit step below this one.
        return y + 10f;
    }
}
