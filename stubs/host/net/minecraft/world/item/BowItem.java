// Stand-in del juego (Minecraft 1.21.1): arco.
package net.minecraft.world.item;

public class BowItem extends ProjectileWeaponItem {
    /**
     * Cannot be drawn or fired here, unlike the game's bow.
     */
    public BowItem(Properties properties) { super(properties); }
}
