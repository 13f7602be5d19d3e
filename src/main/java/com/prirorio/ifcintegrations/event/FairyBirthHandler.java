package com.prirorio.ifcintegrations.event;

import com.prirorio.ifcintegrations.registry.ModEntities;

import java.util.HashMap;
import java.util.UUID;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.Traits;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Handles the interaction of players with baby MCA villagers.
 * If the villager is a baby and the player offers flowers,
 * a 20-minute countdown is started before the fairy is born.
 */
public class FairyBirthHandler {

    // Map to store server-side UUID and remaining ticks (24000 = 20 minutes)
    private static final HashMap<UUID, Integer> countdowns = new HashMap<>();

    /**
     * The countdown is keyed by the player, not by the baby, so each player can run at most one
     * countdown at a time.
     */
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {

        Player player = event.getEntity();
        // Only main-hand clicks on MCA villagers are handled; off-hand clicks and other entities
        // fall through to the normal interaction.
        Entity target = event.getTarget();

        // Block interaction at the source to prevent vanilla onClick logic from running.
        if (event.getHand() == InteractionHand.MAIN_HAND && target instanceof VillagerEntityMCA mcaEntity) {

            // We strictly ignore adults.
            if (!mcaEntity.isBaby()) {
                // Clicking an adult returns without cancelling, so the normal MCA interaction
                // still runs.
                return;
            }

            // Check for the magic item (Small or Tall Flowers)
            ItemStack stack = player.getItemInHand(event.getHand());
            // Small and tall flowers both count; any other held item leaves the event uncancelled.
            if (stack.is(ItemTags.SMALL_FLOWERS) || stack.is(ItemTags.TALL_FLOWERS)) {

                // Server-side logic execution
                if (!player.level().isClientSide()) {
                    // FairyChecked is stored in the baby's persistent data, so a baby can start
                    // only one countdown in total.
                    CompoundTag nbt = mcaEntity.getPersistentData();

                    // The toggle is already checked
                    if (nbt.getBoolean("FairyChecked")) {
                        // true sends the message to the action bar; the event is cancelled so the
                        // click does nothing else.
                        player.displayClientMessage(Component.translatable("chat.ifcintegrations.baby_already_used"), true);
                        event.setCancellationResult(InteractionResult.FAIL);
                        event.setCanceled(true);
                        return;
                    }

                    // Prevent stacking countdowns
                    if (countdowns.containsKey(player.getUUID())) {
                        // A second flower while a countdown is running is refused and no flower is
                        // consumed.
                        player.displayClientMessage(Component.translatable("chat.ifcintegrations.already_waiting"), true);
                        event.setCancellationResult(InteractionResult.FAIL);
                        event.setCanceled(true);
                        return;
                    }

                    // Action: Consume item
                    if (!player.isCreative()) {
                        // Creative players keep their flower.
                        stack.shrink(1);
                    }

                    // Action: Mark baby as used
                    nbt.putBoolean("FairyChecked", true);

                    // Action: Start the 20-minute timer (20 minutes * 60 seconds * 20 ticks = 24000)
                    countdowns.put(player.getUUID(), 20 * 60 * 20);

                    // Chat feedback
                    player.sendSystemMessage(Component.translatable("chat.ifcintegrations.fairy_coming"));
                }

                // Cancel on both sides so the default interaction does not run.
                event.setCancellationResult(InteractionResult.SUCCESS);
                // The client cancels here as well, without running the server checks, so neither
                // side runs the default interaction.
                event.setCanceled(true);
            }
        }
    }

    /**
     * Countdowns are kept only in memory, so they are lost when the server stops and do not
     * survive a restart.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();

        // The timer logic only runs on the server
        if (player.level().isClientSide()) {
            return;
        }

        UUID playerUuid = player.getUUID();
        // A player with no countdown in the map is skipped; the countdown only advances on ticks
        // of that player.
        if (countdowns.containsKey(playerUuid)) {

            int ticksLeft = countdowns.get(playerUuid);

            // From 24000 the value reaches 0 after 24000 ticks, and the following tick removes the
            // entry and spawns the fairy.
            if (ticksLeft > 0) {
                ticksLeft--;
                countdowns.put(playerUuid, ticksLeft);

                // Update HUD only once per second (every 20 ticks)
                if (ticksLeft % 20 == 0) {
                    int secondsTotal = ticksLeft / 20;
                    int minutes = secondsTotal / 60;
                    int seconds = secondsTotal % 60;

                    // mm:ss clock
                    String timeStr = String.format("%02d:%02d", minutes, seconds);

                    // true = action bar overlay instead of chat
                    player.displayClientMessage(Component.translatable("overlay.ifcintegrations.fairy_countdown", timeStr), true);
                }

            } else {
                // TIMER FINISHED! Fairy is born!
                countdowns.remove(playerUuid);
                // The entry is removed first, so a failed spawn does not start another countdown.
                spawnRandomFairy(player);
            }
        }
    }

    /**
     * The fairy appears at the player, not at the baby that received the flower.
     */
    private static void spawnRandomFairy(Player player) {
        // Ensure spawning only happens on the server.
        if (!(player.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        // Use the level-provided RandomSource.
        RandomSource random = serverLevel.getRandom();

        // Pool of fairy entity types to choose from.
        EntityType<?>[] fairyPool = {
                ModEntities.DRYAD_MCA.get(),
                ModEntities.HAMADRYAD_MCA.get(),
                ModEntities.MELIAD_MCA.get(),
                ModEntities.NAIAD_MCA.get(),
                ModEntities.NEREID_MCA.get(),
                ModEntities.OCEANIDE_MCA.get(),
                ModEntities.PIXIE_MALE_MCA.get(),
                ModEntities.SALAMANDER_MCA.get(),
                ModEntities.SYLPH_MCA.get()
        };

        // Failure check for an unbound pool.
        if (fairyPool.length == 0 || fairyPool[0] == null) {
            // Reached when the pool holds no bound type; the check looks only at the first
            // element.
            player.sendSystemMessage(Component.literal("\u00a7c[Error] Vincula tus EntityTypes en FairyBirthHandler.java"));
            return;
        }

        // Each of the nine types has an equal chance of being chosen.
        EntityType<?> chosenFairyType = fairyPool[random.nextInt(fairyPool.length)];
        Entity fairyEntity = chosenFairyType.create(serverLevel);

        if (fairyEntity != null) {
            // The position is set before finalizeSpawn, which records the fairy's home there.
            fairyEntity.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
            // Check if the entity is an MCA villager for safe initialization.
            if (fairyEntity instanceof VillagerEntityMCA mcaFairy) {

                // finalizeSpawn runs before gender and traits are set, so the values chosen below
                // are not replaced by it.
                mcaFairy.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(player.blockPosition()), MobSpawnType.EVENT, null);

                // Genetics: the male pixie is male, every other fairy is female.
                if (mcaFairy.getGenetics() != null) {
                    // Entity types are compared by reference, which matches because both come from
                    // the same registry entry.
                    if (chosenFairyType == ModEntities.PIXIE_MALE_MCA.get()) {
                        mcaFairy.getGenetics().setGender(Gender.MALE);
                    } else {
                        mcaFairy.getGenetics().setGender(Gender.FEMALE);
                    }
                }

                // Fairies are extremely small, so they always get Dwarfism.
                if (mcaFairy.getTraits() != null) {
                    mcaFairy.getTraits().addTrait(Traits.DWARFISM);
                }

                // The fairy is born as a baby.
                mcaFairy.setAge(-24000); // -24000 usually means it needs 20 real-time minutes to grow up.
            }

            // The entity is added only after its position is set; a failed create sends no birth
            // message.
            serverLevel.addFreshEntity(fairyEntity);

            // Notify the player using the translation key.
            player.sendSystemMessage(Component.translatable("chat.ifcintegrations.fairy_born"));
        }
    }
}
