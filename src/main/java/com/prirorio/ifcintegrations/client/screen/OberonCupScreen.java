/*
 * Container screen for the Oberon cup that draws the background texture, three name fields and two
 * status lines read from the cup block entity's client-side counters. The fields start with the
 * names the menu carries. Every edit in any field resends all three values together with the block
 * position. Key handling keeps typing inside a focused field instead of letting other keys close
 * the screen.
 */
package com.prirorio.ifcintegrations.client.screen;

import com.mojang.blaze3d.platform.InputConstants;
import com.prirorio.ifcintegrations.block.entity.OberonCupBlockEntity;
import com.prirorio.ifcintegrations.menu.OberonCupMenu;
import com.prirorio.ifcintegrations.network.CupNamesPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Pantalla de la Copa de Oberon: la ranura de la poción, el inventario, cuántas pociones hay en
 * cola con el tiempo que le queda a la activa, y los tres nombres a los que llegan sus efectos.
 * Cada cambio en un nombre se manda al servidor con CupNamesPacket.
 */
public class OberonCupScreen extends AbstractContainerScreen<OberonCupMenu> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("ifcintegrations", "textures/gui/oberon_cup.png");

    /**
     * One box per name, in the same order the names go into CupNamesPacket.
     */
    private final EditBox[] nameFields = new EditBox[3];

    public OberonCupScreen(OberonCupMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void init() {
        super.init();
        // Runs after super.init so that leftPos and topPos are set for placing the fields; names
        // must hold at least three entries, because indexes 0 to 2 are read.
        String[] names = this.menu.getNames();
        for (int i = 0; i < 3; i++) {
            // The fields stack 16 pixels apart, 100 from the left edge, at y offsets 8, 24 and 40.
            EditBox field = new EditBox(this.font, this.leftPos + 100, this.topPos + 8 + i * 16, 70, 14,
                    Component.translatable("screen.ifcintegrations.oberon_cup.name"));
            field.setMaxLength(64);
            field.setValue(names[i]);
            // The responder is attached after setValue, so filling in the initial names sends no
            // packet.
            field.setResponder(value -> this.sendNames());
            this.nameFields[i] = this.addRenderableWidget(field);
        }
    }

    private void sendNames() {
        // Each change sends all three current values, so the packet always carries the full set
        // and not only the edited name.
        PacketDistributor.sendToServer(new CupNamesPacket(this.menu.getBlockPos(),
                nameFields[0].getValue(), nameFields[1].getValue(), nameFields[2].getValue()));
    }

    /**
     * Mientras se escribe en un nombre, las teclas van al campo y no cierran la pantalla.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape still reaches super and closes the screen. Any other key goes to the focused box,
        // and the key counts as handled while the box can take input, so the inventory key types a
        // letter instead of closing the screen.
        if (keyCode != InputConstants.KEY_ESCAPE && this.getFocused() instanceof EditBox field) {
            return field.keyPressed(keyCode, scanCode, modifiers) || field.canConsumeInput();
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.blit(TEXTURE, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        super.renderLabels(guiGraphics, mouseX, mouseY);
        OberonCupBlockEntity cup = this.menu.getBlockEntity();
        // The timer is kept in ticks: negative values clamp to 0 and 20 ticks make a second, so
        // 1250 ticks become 62 seconds and show as 1:02.
        int seconds = Math.max(0, cup.getClientPotionTimer()) / 20;
        guiGraphics.drawString(this.font, Component.translatable("screen.ifcintegrations.oberon_cup.potions",
                cup.getClientActivePotions()), 8, 58, 0x404040, false);
        guiGraphics.drawString(this.font, Component.translatable("screen.ifcintegrations.oberon_cup.timer",
                String.format("%d:%02d", seconds / 60, seconds % 60)), 8, 68, 0x404040, false);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // The tooltip is drawn last so it appears over the slots and labels.
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
