// Stand-in del juego (Minecraft 1.21.1): ballesta.
package net.minecraft.world.item;

public class CrossbowItem extends ProjectileWeaponItem {
    /**
     * Cannot be loaded or fired here, unlike the game's crossbow.
     */
    public CrossbowItem(Properties properties) { super(properties); }
}
