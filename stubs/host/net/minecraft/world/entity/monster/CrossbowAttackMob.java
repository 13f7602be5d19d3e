// Stand-in del juego (Minecraft 1.21.1): mob que ataca con ballesta.
package net.minecraft.world.entity.monster;

public interface CrossbowAttackMob extends RangedAttackMob {
    void setChargingCrossbow(boolean charging);
    void onCrossbowAttackPerformed();
}
