// Stand-in del juego (Minecraft 1.21.1): materiales de armadura del juego.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.crafting.Ingredient;

public class ArmorMaterials {
    public static final Holder<ArmorMaterial> LEATHER = register("leather", new int[] { 1, 2, 3, 1, 3 }, 15,
            SoundEvents.ARMOR_EQUIP_LEATHER, () -> Ingredient.of(Items.LEATHER), List.of(
                    new ArmorMaterial.Layer(ResourceLocation.withDefaultNamespace("leather"), "", true),
                    new ArmorMaterial.Layer(ResourceLocation.withDefaultNamespace("leather"), "_overlay", false)));
    public static final Holder<ArmorMaterial> CHAIN = register("chainmail", new int[] { 1, 4, 5, 2, 4 }, 12,
            SoundEvents.ARMOR_EQUIP_CHAIN, () -> Ingredient.of(Items.IRON_INGOT), null);
    public static final Holder<ArmorMaterial> IRON = register("iron", new int[] { 2, 5, 6, 2, 5 }, 9,
            SoundEvents.ARMOR_EQUIP_IRON, () -> Ingredient.of(Items.IRON_INGOT), null);

    /** Defensa en orden BOOTS, LEGGINGS, CHESTPLATE, HELMET, BODY; sin capas: una con el nombre del material. */
    private static Holder<ArmorMaterial> register(String name, int[] d, int enchantment, Holder<SoundEvent> sound,
            Supplier<Ingredient> repair, List<ArmorMaterial.Layer> layers) {
        // Toughness and knockback resistance are fixed at zero here, unlike the game's helper,
        // which takes both as arguments. Leather, chainmail and iron have zero for both in the
        // game as well.
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        Map<ArmorItem.Type, Integer> defense = Map.of(ArmorItem.Type.BOOTS, d[0], ArmorItem.Type.LEGGINGS, d[1],
                ArmorItem.Type.CHESTPLATE, d[2], ArmorItem.Type.HELMET, d[3], ArmorItem.Type.BODY, d[4]);
        return Registry.registerForHolder(BuiltInRegistries.ARMOR_MATERIAL, id, new ArmorMaterial(defense, enchantment, sound, repair,
                layers != null ? layers : List.of(new ArmorMaterial.Layer(id)), 0.0F, 0.0F));
    }
}
