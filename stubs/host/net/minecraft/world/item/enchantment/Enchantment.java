// Stand-in del juego (Minecraft 1.21.1): un encantamiento (registro de datos "enchantment", leído de data/<ns>/enchantment/).
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;

public record Enchantment(Component description, EnchantmentDefinition definition) {
    public static final Codec<Enchantment> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            ComponentSerialization.CODEC.fieldOf("description").forGetter(Enchantment::description),
            EnchantmentDefinition.MAP_CODEC.forGetter(Enchantment::definition)).apply(i, Enchantment::new));

    /** Solo peso y nivel máximo; el resto de campos del JSON no se usa. */
    public record EnchantmentDefinition(int weight, int maxLevel) {
        public static final MapCodec<EnchantmentDefinition> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.INT.fieldOf("weight").forGetter(EnchantmentDefinition::weight),
                Codec.INT.fieldOf("max_level").forGetter(EnchantmentDefinition::maxLevel)).apply(i, EnchantmentDefinition::new));
    }
}
