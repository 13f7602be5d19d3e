/*
 * Replaces the boss bar of any boss event whose name contains "Oberon" or "oberon" with a textured
 * frame, a progress fill and a centred purple title. The handler cancels the default bar drawing
 * and draws the frame region of one 256 by 256 texture at 75 percent scale. It then crops and
 * scales a second region of the same texture for the fill, and raises the spacing to the next bar
 * so the taller frame does not overlap it.
 */
package com.prirorio.ifcintegrations.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;

@EventBusSubscriber(modid = "ifcintegrations", value = Dist.CLIENT)
public class OberonBossBarRenderer {

    private static final ResourceLocation CUSTOM_BAR_TEXTURE = ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/gui/oberon_boss_bar.png");

    @SubscribeEvent
    public static void onBossBarRender(CustomizeGuiOverlayEvent.BossEventProgress event) {
        Component bossName = event.getBossEvent().getName();
        if (bossName.getString().contains("Oberon") || bossName.getString().contains("oberon")) {

            event.setCanceled(true);
            GuiGraphics guiGraphics = event.getGuiGraphics();
            Minecraft mc = Minecraft.getInstance();
            float progress = event.getBossEvent().getProgress();

            int textureSizeX = 256;
            int textureSizeY = 256;

            int scaledFrameWidth = 192;
            int scaledFrameHeight = 69;

            // event.getX() - 96 + 91 puts the centre of the 192-pixel frame at getX() + 91; for
            // getX() = 100 the frame starts at x = 95.
            int customX = event.getX() - (scaledFrameWidth / 2) + 91;
            int customY = event.getY() - 20;

            // The 256 by 92 region at the texture origin is drawn into 192 by 69, a uniform 0.75
            // scale that matches scaleFactor below.
            guiGraphics.blit(CUSTOM_BAR_TEXTURE, customX, customY, scaledFrameWidth, scaledFrameHeight, 0.0F, 0.0F, 256, 92, textureSizeX, textureSizeY);

            int rawFillX = 26;
            int rawFillY = 139;
            int rawFillWidth = 204;
            int rawFillHeight = 31;

            float scaleFactor = scaledFrameWidth / 256.0f;

            // With scaleFactor 0.75 a full fill is 153 by 23 pixels, drawn 19 right and 37 down
            // from the frame corner; the offsets are truncated from 19.995 and 37.875.
            int scaledMaxFillWidth = (int) (rawFillWidth * scaleFactor);
            int scaledFillHeight = (int) (rawFillHeight * scaleFactor);
            int scaledOffsetX = (int) (26.66 * scaleFactor);
            int scaledOffsetY = (int) (50.5 * scaleFactor);

            // Screen width and source width both scale with progress, so the fill art is cropped
            // rather than squashed; at progress 0.5 the 102-pixel-wide source strip at (26, 139)
            // is drawn 76 pixels wide.
            int currentFillWidth = (int) (progress * scaledMaxFillWidth);
            int currentRawWidth = (int) (progress * rawFillWidth);

            // Below about 1/153 progress the width truncates to 0 and only the frame is drawn.
            if (currentFillWidth > 0) {
                int fillX = customX + scaledOffsetX;
                int fillY = customY + scaledOffsetY;
                guiGraphics.blit(
                        CUSTOM_BAR_TEXTURE,
                        fillX, fillY,
                        currentFillWidth, scaledFillHeight,
                        rawFillX, rawFillY,
                        currentRawWidth, rawFillHeight, 
                        textureSizeX, textureSizeY
                );
            }

            int textWidth = mc.font.width(bossName);
            int textX = customX + (scaledFrameWidth / 2) - (textWidth / 2);

            // The title is never placed above y = 35 on screen.
            int textY = Math.max(35, customY + 5);

            guiGraphics.drawString(mc.font, bossName, textX, textY, 0xDF55FF, true);

            // Sets the vertical step to the next boss bar to 60 pixels.
            event.setIncrement(60);
        }
    }
}
