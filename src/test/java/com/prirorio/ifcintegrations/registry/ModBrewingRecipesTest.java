/*
 * Tests the ectoplasm brewing recipe through the server's potion brewing. The first test brews
 * awkward potion with ectoplasm, has the player drink it, and checks the effects and the empty
 * bottle. It resets the hand and removes the four effects in finally, even if an assertion fails.
 * The second test checks that ectoplasm does nothing on a water potion.
 */
package com.prirorio.ifcintegrations.registry;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.iafenvoy.iceandfire.registry.IafItems;
import com.prirorio.ifcintegrations.TestGame;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import org.junit.jupiter.api.Test;

/** J3: poción rara + ectoplasma da la poción fantasmal; beberla da la posesión fantasmal. */
class ModBrewingRecipesTest {

    @Test
    void awkwardPotionWithEctoplasmBrewsTheGhostlyPotion() {
        MinecraftServer server = TestGame.boot();
        ServerPlayer player = TestGame.player();
        ItemStack awkward = PotionContents.createItemStack(Items.POTION, Potions.AWKWARD);
        // A glass bottle as the ingredient must not mix with the awkward potion; hasMix takes the
        // potion first and the ingredient second.
        assertFalse(server.potionBrewing().hasMix(awkward, new ItemStack(Items.GLASS_BOTTLE)));
        // mix takes the ingredient first and the potion second, the reverse of hasMix.
        ItemStack brewed = server.potionBrewing().mix(new ItemStack(IafItems.ECTOPLASM.get()), awkward);
        assertTrue(brewed.get(DataComponents.POTION_CONTENTS).is(ModPotions.GHOSTLY_POTION));

        player.setItemInHand(InteractionHand.MAIN_HAND, brewed);
        try {
            brewed.use(player.level(), player, InteractionHand.MAIN_HAND);
            // A potion takes 32 ticks to drink, so after these ticks the effect should be on and
            // the bottle should have replaced the potion in hand.
            TestGame.tick(32);
            assertTrue(player.hasEffect(ModEffects.GHOSTLY_POSSESSION));
            assertTrue(player.getMainHandItem().is(Items.GLASS_BOTTLE));
            // The three effects are expected only after five more ticks, not on the tick the
            // potion is drunk.
            TestGame.tick(5);
            assertTrue(player.hasEffect(MobEffects.SLOW_FALLING) && player.hasEffect(MobEffects.WATER_BREATHING)
                    && player.hasEffect(MobEffects.NIGHT_VISION));
        } finally {
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            for (var effect : java.util.List.of(ModEffects.GHOSTLY_POSSESSION, MobEffects.SLOW_FALLING, MobEffects.WATER_BREATHING, MobEffects.NIGHT_VISION)) {
                player.removeEffect(effect);
            }
        }
    }

    @Test
    void elEctoplasmaSobreOtraPocionQueNoEsLaRaraNoDaNada() {
        MinecraftServer server = TestGame.boot();
        ItemStack agua = PotionContents.createItemStack(Items.POTION, Potions.WATER);
        assertFalse(server.potionBrewing().hasMix(agua, new ItemStack(IafItems.ECTOPLASM.get())));
    }
}
