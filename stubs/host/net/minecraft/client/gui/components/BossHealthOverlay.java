// Stand-in del juego (Minecraft 1.21.1): las barras de jefe del cliente; cada una publica BossEventProgress antes de dibujarse.
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.BossEvent;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;
import net.neoforged.neoforge.common.NeoForge;

public class BossHealthOverlay {
    private final Minecraft minecraft;
    final Map<UUID, LerpingBossEvent> events = new LinkedHashMap<>();

    public BossHealthOverlay(Minecraft minecraft) { this.minecraft = minecraft; }

    // Lo que hace el paquete ClientboundBossEventPacket al llegar: añadir, quitar, cambiar el progreso.
    public void add(UUID id, Component name, float progress, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay, boolean darken, boolean music, boolean fog) {
        events.put(id, new LerpingBossEvent(id, name, progress, color, overlay, darken, music, fog));
    }

    public void remove(UUID id) { events.remove(id); }

    public void updateProgress(UUID id, float progress) { if (events.containsKey(id)) events.get(id).setProgress(progress); }

    public void render(GuiGraphics g) {
        int width = g.guiWidth(), y = 12;
        for (LerpingBossEvent ev : events.values()) {
            int x = width / 2 - 91;
            CustomizeGuiOverlayEvent.BossEventProgress e = NeoForge.EVENT_BUS.post(new CustomizeGuiOverlayEvent.BossEventProgress(g, ev, x, y, 10 + minecraft.font.lineHeight));
            if (!e.isCanceled()) {
                String color = ev.getColor().name().toLowerCase();
                g.blit(ResourceLocation.withDefaultNamespace("textures/gui/sprites/boss_bar/" + color + "_background.png"), x, y, 0, 0, 182, 5);
                // The progress is the last value set, with no easing, while the game's
                // LerpingBossEvent interpolates it toward updates.
                int w = (int) (ev.getProgress() * 183.0F);
                if (w > 0) g.blit(ResourceLocation.withDefaultNamespace("textures/gui/sprites/boss_bar/" + color + "_progress.png"), x, y, 0, 0, w, 5);
                Component name = ev.getName();
                g.drawString(minecraft.font, name, width / 2 - minecraft.font.width(name) / 2, y - 9, 0xFFFFFF);
            }
            y += e.getIncrement();
            if (y >= g.guiHeight() / 3) break;
        }
    }
}
