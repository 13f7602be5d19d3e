// Stand-in del juego (Minecraft 1.21.1): ayudas para disparar proyectiles.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.*;

/**
 * Holds no flags here, while the game's set records which feature flags are enabled.
 */
public final class ProjectileUtil {
    private ProjectileUtil() { }

    public static InteractionHand getWeaponHoldingHand(LivingEntity shooter, Predicate<Item> weapon) {
        return weapon.test(shooter.getMainHandItem().getItem()) ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
    }

    /** Una flecha normal del tirador, con el daño base según la fuerza del tiro. */
    public static AbstractArrow getMobArrow(LivingEntity shooter, ItemStack arrowStack, float velocity, ItemStack weapon) {
        ArrowItem item = (ArrowItem) (arrowStack.getItem() instanceof ArrowItem ? arrowStack.getItem() : Items.ARROW);
        AbstractArrow arrow = item.createArrow(shooter.level(), arrowStack, shooter, weapon);
        arrow.setBaseDamageFromMob(velocity);
        return arrow;
    }
}
