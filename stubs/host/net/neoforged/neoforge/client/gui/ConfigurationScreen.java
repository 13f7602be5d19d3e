// Stand-in de NeoForge 21.1: la pantalla de configuración genérica; muestra los ficheros de configuración del mod y vuelve atrás.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

public class ConfigurationScreen extends Screen {
    protected final ModContainer mod;
    private final Screen parent;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.translatable("neoforge.configuration.uitext.title", mod.getModId()));
        this.mod = mod;
        this.parent = parent;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose()).bounds(width / 2 - 100, height - 26, 200, 20).build());
    }

    /**
     * Only the title and each config file name are drawn here, with no way to edit values as in
     * NeoForge's screen.
     */
    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, title, width / 2, 15, 0xFFFFFF);
        int y = 40;
        for (ModConfig config : mod.getConfigs()) {
            g.drawCenteredString(font, config.getFileName(), width / 2, y, 0xFFFFFF);
            y += 12;
        }
    }

    @Override public void onClose() { minecraft.setScreen(parent); }
}
