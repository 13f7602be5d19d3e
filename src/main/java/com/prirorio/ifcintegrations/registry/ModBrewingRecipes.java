/*
 * Adds one brewing recipe when the brewing registration event fires. An awkward potion brewed with
 * ectoplasm from the iceandfire namespace yields a potion that carries the ghostly potion
 * contents.
 */
package com.prirorio.ifcintegrations.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.crafting.DataComponentIngredient;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;

@EventBusSubscriber(modid = "ifcintegrations")
public class ModBrewingRecipes {
    /**
     * Items are looked up by id each time the event runs, so the ectoplasm entry from the other
     * namespace must be registered by then for the recipe to use it.
     */
    @SubscribeEvent
    public static void registerBrewingRecipes(RegisterBrewingRecipesEvent event) {

        // IaFC Ectoplasm item
        Item ectoplasm = BuiltInRegistries.ITEM.get(
                ResourceLocation.fromNamespaceAndPath("iceandfire", "ectoplasm")
        );

        Item ghostlyPotion = BuiltInRegistries.ITEM.get(
                ResourceLocation.fromNamespaceAndPath("ifcintegrations", "ghostly_potion")
        );

        // Passing false asks for a non-strict match: the input must carry the awkward potion
        // contents, but other components on the stack do not stop it from matching. The output is
        // a plain potion item whose contents name ModPotions.GHOSTLY_POTION.
        event.getBuilder().addRecipe(
                // Ingredient.of(ItemStack) solo mira el ítem: cualquier poción valdría. Este
                // ingrediente pide también su contenido, así que solo entra la poción rara.
                DataComponentIngredient.of(false, PotionContents.createItemStack(Items.POTION, Potions.AWKWARD)),
                Ingredient.of(ectoplasm),
                PotionContents.createItemStack(Items.POTION, ModPotions.GHOSTLY_POTION)
        );
    }
}
