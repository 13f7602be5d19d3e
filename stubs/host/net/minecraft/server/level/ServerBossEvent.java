// Stand-in del juego (Minecraft 1.21.1): barra de jefe del servidor, con los jugadores que la ven (en el mismo proceso, el
// jugador del cliente la recibe en su BossHealthOverlay como con ClientboundBossEventPacket).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;
import net.neoforged.fml.loading.FMLEnvironment;

public class ServerBossEvent extends BossEvent {
    private final List<ServerPlayer> players = new ArrayList<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(UUID.randomUUID(), name, color, overlay); }

    @Override
    public void setProgress(float progress) {
        // Progress is clamped to 0..1 and pushed even when unchanged. The game keeps the value as
        // given and sends only changes.
        super.setProgress(Math.max(0, Math.min(1, progress)));
        for (ServerPlayer p : players) if (visible && isClientPlayer(p)) Minecraft.getInstance().gui.getBossOverlay().updateProgress(getId(), this.progress);
    }

    public void addPlayer(ServerPlayer p) {
        if (!players.contains(p)) { players.add(p); if (visible) send(p, true); }
    }

    public void removePlayer(ServerPlayer p) { if (players.remove(p) && visible) send(p, false); }
    public Collection<ServerPlayer> getPlayers() { return List.copyOf(players); }
    public boolean isVisible() { return visible; }

    public void setVisible(boolean visible) {
        if (visible == this.visible) return;
        this.visible = visible;
        for (ServerPlayer p : players) send(p, visible);
    }

    private static boolean isClientPlayer(ServerPlayer p) {
        return FMLEnvironment.dist.isClient() && Minecraft.getInstance().player != null && Minecraft.getInstance().player.getUUID().equals(p.getUUID());
    }

    /**
     * Only the local client player is reached; the game sends a packet to each player.
     */
    private void send(ServerPlayer p, boolean add) {
        if (!isClientPlayer(p)) return;
        var overlay = Minecraft.getInstance().gui.getBossOverlay();
        if (add) overlay.add(getId(), name, progress, color, this.overlay, darkenScreen, playBossMusic, createWorldFog);
        else overlay.remove(getId());
    }
}
