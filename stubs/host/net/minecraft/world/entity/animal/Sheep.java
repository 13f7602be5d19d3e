// Stand-in del juego (Minecraft 1.21.1): animal de granja (sheep).
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.util.FastColor;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;

public class Sheep extends Animal {
    public Sheep(EntityType<? extends Sheep> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 8.0).add(Attributes.MOVEMENT_SPEED, 0.23);
    }

    /** Color de la lana: el del tinte oscurecido (el blanco, casi blanco). */
    public static int getColor(DyeColor color) {
        if (color == DyeColor.WHITE) return -1644826;
        int c = color.getTextureDiffuseColor();
        return FastColor.ARGB32.color(255, (int) (FastColor.ARGB32.red(c) * 0.75F), (int) (FastColor.ARGB32.green(c) * 0.75F), (int) (FastColor.ARGB32.blue(c) * 0.75F));
    }

    @Override public boolean isFood(ItemStack stack) { return stack.is(Items.WHEAT); }
    @Override public Sheep getBreedOffspring(ServerLevel level, AgeableMob other) { return EntityType.SHEEP.create(level); }
}
