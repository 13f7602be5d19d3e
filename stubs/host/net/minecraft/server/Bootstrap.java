// Stand-in del juego (Minecraft 1.21.1): carga los registros del juego antes que los mods.
package net.minecraft.server;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public class Bootstrap {
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done) {
            return;
        }
        done = true;
        // Only these classes are initialized. The game's bootstrap also sets up the built-in
        // registries and redirects System.out and System.err.
        for (Class<?> c : new Class<?>[] { SoundEvents.class, Fluids.class, Blocks.class, Attributes.class, MobEffects.class,
                Potions.class, Items.class, CreativeModeTabs.class, ParticleTypes.class, EntityType.class, MenuType.class }) {
            try {
                Class.forName(c.getName(), true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
