// Stand-in del juego (Minecraft 1.21.1): la flecha normal.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Carries no potion effects to apply on hit, unlike the game's tipped arrows.
 */
public class Arrow extends AbstractArrow {
    public Arrow(EntityType<? extends Arrow> type, Level level) { super(type, level); }
    public Arrow(Level level, double x, double y, double z, ItemStack pickup, ItemStack weapon) { super(EntityType.ARROW, x, y, z, level, pickup, weapon); }
    public Arrow(Level level, LivingEntity owner, ItemStack pickup, ItemStack weapon) { super(EntityType.ARROW, owner, level, pickup, weapon); }

    @Override protected ItemStack getDefaultPickupItem() { return new ItemStack(Items.ARROW); }
}
