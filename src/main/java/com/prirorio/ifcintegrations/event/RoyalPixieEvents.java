package com.prirorio.ifcintegrations.event;

import com.prirorio.ifcintegrations.entity.pixie.RoyalPixieEntity;
import com.prirorio.ifcintegrations.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

//Royal Pixie Summon Event

@EventBusSubscriber(modid = "ifcintegrations")
public class RoyalPixieEvents {

    @SubscribeEvent
    public static void onEatApple(LivingEntityUseItemEvent.Finish event) {
        // Only players who finish eating the item are checked.
        if (event.getEntity() instanceof Player player) {

            // Make sure entity is on server side
            if (!player.level().isClientSide && event.getItem().is(Items.ENCHANTED_GOLDEN_APPLE)) {

                // Check if player has Hero of the Village
                boolean hasHeroEffect = player.hasEffect(MobEffects.HERO_OF_THE_VILLAGE);

                // Check if the player has weakness
                boolean isWeak = player.hasEffect(MobEffects.WEAKNESS);

                // If both are true, summon the Royal Pixie!
                if (hasHeroEffect && isWeak) {
                    // The cast is valid because this branch runs only when the level is not
                    // client-side.
                    spawnRoyalPixie(player, (ServerLevel) player.level());
                }
            }
        }
    }

    /**
     * The effect is removed only when the pixie was created; Weakness is left on the player.
     */
    private static void spawnRoyalPixie(Player player, ServerLevel level) {

        // Creating the entity of type RoyalPixieEntity
        RoyalPixieEntity pixie = ModEntities.ROYAL_PIXIE.get().create(level);

        if (pixie != null) {

            // Spawn 3 blocks above the player
            BlockPos spawnPos = player.blockPosition().above(3);
            // The +0.5 offsets center the pixie on the block three blocks above the player's feet.
            pixie.moveTo(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5, 0.0F, 0.0F);

            // Assigning player to pixie bind so she knows who her owner is.
            pixie.setBoundPlayer(player);

            // Consuming the Hero of the Village effect
            player.removeEffect(MobEffects.HERO_OF_THE_VILLAGE);

            // Spawn the entity into the world
            level.addFreshEntity(pixie);
        }
    }
}
