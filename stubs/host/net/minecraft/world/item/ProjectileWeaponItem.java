// Stand-in del juego (Minecraft 1.21.1): arma que dispara proyectiles (arco, ballesta).
package net.minecraft.world.item;

public abstract class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(Properties properties) { super(properties); }
}
