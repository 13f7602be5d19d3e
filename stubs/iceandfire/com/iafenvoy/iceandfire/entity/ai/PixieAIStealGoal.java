// Réplica de Ice and Fire: el hada salvaje vuela hasta el jugador más cercano y le roba un objeto.
package com.iafenvoy.iceandfire.entity.ai;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.iafenvoy.iceandfire.registry.IafSounds;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class PixieAIStealGoal extends Goal {
    private final PixieEntity pixie;
    private Player victim;

    public PixieAIStealGoal(PixieEntity pixie) {
        this.pixie = pixie;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    private boolean canRob(Player p) { return p != null && p.isAlive() && !p.isCreative() && !p.isSpectator(); }

    @Override
    public boolean canUse() {
        if (pixie.isTame() || pixie.stealCooldown > 0 || !pixie.getMainHandItem().isEmpty()) return false;
        victim = pixie.level().getNearestPlayer(pixie, 16.0);
        return canRob(victim);
    }

    @Override
    public boolean canContinueToUse() {
        return canRob(victim) && pixie.stealCooldown <= 0 && pixie.getMainHandItem().isEmpty() && pixie.distanceToSqr(victim) < 400.0;
    }

    @Override
    public void stop() { victim = null; }

    @Override
    public void tick() {
        pixie.getMoveControl().setWantedPosition(victim.getX(), victim.getEyeY(), victim.getZ(), 1.0);
        if (pixie.distanceToSqr(victim) > 4.0) return;
        // Toma un objeto de una ranura ocupada al azar del inventario principal
        Inventory inv = victim.getInventory();
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < Math.min(36, inv.getContainerSize()); i++) if (!inv.getItem(i).isEmpty()) slots.add(i);
        if (!slots.isEmpty()) {
            pixie.setItemInHand(InteractionHand.MAIN_HAND, inv.getItem(slots.get(pixie.getRandom().nextInt(slots.size()))).split(1));
            pixie.playSound(IafSounds.PIXIE_TAUNT.get(), 1.0F, 1.0F);
        }
        pixie.stealCooldown = 1000 + pixie.getRandom().nextInt(3000);
    }
}
