/*
 * Non-pausing screen that asks for a name for the baby in a given inventory slot. Its Done button
 * sends the slot and the typed text to the server in a BeastBabyNamePacket, then closes the
 * screen. The slot number only passes through to the packet; this screen never reads the
 * inventory.
 */
package com.prirorio.ifcintegrations.client.screen;

import com.prirorio.ifcintegrations.network.BeastBabyNamePacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Pantalla para poner nombre al bebé que está en la ranura dada del inventario: al confirmar manda
 * el nombre al servidor (BeastBabyNamePacket) y se cierra.
 */
public class NameBeastBabyScreen extends Screen {
    /**
     * Inventory slot index, forwarded unchanged to the packet.
     */
    private final int slot;
    private EditBox nameField;

    public NameBeastBabyScreen(int slot) {
        super(Component.translatable("screen.ifcintegrations.name_baby"));
        this.slot = slot;
    }

    @Override
    protected void init() {
        // The 200-wide field is centred horizontally and sits 10 above mid-height; the title is
        // drawn 30 above mid-height and the button 20 below it.
        this.nameField = new EditBox(this.font, this.width / 2 - 100, this.height / 2 - 10, 200, 20, this.title);
        this.nameField.setMaxLength(32);
        this.addRenderableWidget(this.nameField);
        // Initial focus lets the player start typing without clicking the field.
        this.setInitialFocus(this.nameField);
        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> this.confirm())
                .bounds(this.width / 2 - 50, this.height / 2 + 20, 100, 20).build());
    }

    private void confirm() {
        // The text is sent as it stands, so an empty field sends an empty name.
        PacketDistributor.sendToServer(new BeastBabyNamePacket(this.slot, this.nameField.getValue()));
        this.onClose();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // The title is drawn after super.render so it sits on top of the background and widgets.
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, this.height / 2 - 30, 0xFFFFFF);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
