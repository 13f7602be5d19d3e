// Stand-in del juego (Minecraft 1.21.1): consultas de encantamientos de un ítem.
package net.minecraft.world.item.enchantment;

import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(enchantment);
    }

    /** Efectos de encantamiento al disparar: los encantamientos de esta réplica no tienen efectos de proyectil. */
    public static void onProjectileSpawned(ServerLevel level, ItemStack weapon, Projectile projectile, Consumer<Item> onBreak) { }
}
