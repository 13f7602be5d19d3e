/*
 * Starts goblin raids near players who are close to MCA villagers. A server tick counter triggers
 * a check every 48000 ticks while raids are enabled in the config. At each check, every player in
 * every level gets a 15% roll. On success, the code counts the non-goblin MCA villagers in a box
 * around the player. Five or more villagers start a raid of nine goblins on a ring around the
 * player: three common goblins, three hobgoblins and three leaders.
 */
package com.prirorio.ifcintegrations.event;

import com.prirorio.ifcintegrations.IFCConfig;
import com.prirorio.ifcintegrations.entity.GoblinEntity;
import com.prirorio.ifcintegrations.registry.ModEntities;

import java.util.List;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.Traits;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * GOBLIN RAID EVENTS
 *
 * Goblins spawn near players who are close to enough MCA villagers.
 */
public class GoblinRaidEvents {

    private static long tickCounter = 0;
    private static final int CHECK_INTERVAL_TICKS = 48000;
    private static final double DETECTION_RADIUS = 48.0;
    private static final int MIN_VILLAGERS = 5;
    private static final float TRIGGER_CHANCE = 0.15f;

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // The counter goes up even while raids are disabled, so checks stay every 48000 ticks (40
        // minutes at 20 ticks per second).
        tickCounter++;

        if (!IFCConfig.GOBLIN_RAIDS_ENABLED.get()) return;
        if (tickCounter % CHECK_INTERVAL_TICKS != 0) return;

        for (ServerLevel level : event.getServer().getAllLevels()) {
            for (ServerPlayer player : level.players()) {

                // A player passes this roll with nextFloat() below 0.15, and only then is the
                // entity search done.
                if (level.random.nextFloat() >= TRIGGER_CHANCE) continue;

                // The box grows 48 blocks in every direction from the player's hitbox, so it is a
                // box and not a sphere.
                AABB area = player.getBoundingBox().inflate(DETECTION_RADIUS);
                List<VillagerEntityMCA> villagers = level.getEntitiesOfClass(
                        VillagerEntityMCA.class, area,
                        e -> !(e instanceof GoblinEntity)
                );

                if (villagers.size() >= MIN_VILLAGERS) {
                    spawnGoblinRaid(level, player);
                }
            }
        }
    }

    private static void spawnGoblinRaid(ServerLevel level, ServerPlayer player) {
        spawnGoblins(level, player, GoblinEntity.GoblinVariant.COMMON, 3);
        spawnGoblins(level, player, GoblinEntity.GoblinVariant.HOBGOBLIN, 3);
        spawnGoblins(level, player, GoblinEntity.GoblinVariant.LEADER, 3);
    }

    private static void spawnGoblins(ServerLevel level, ServerPlayer player,
                                      GoblinEntity.GoblinVariant variant, int count) {
        for (int i = 0; i < count; i++) {
            // A random angle and a distance from 16 to 24 blocks place each goblin on a ring, e.g.
            // 16 + 0.5 * 8 = 20 blocks away.
            double angle = level.random.nextDouble() * Math.PI * 2;
            double dist = 16 + level.random.nextDouble() * 8;
            double x = player.getX() + Math.cos(angle) * dist;
            double z = player.getZ() + Math.sin(angle) * dist;
            // Mth.floor redondea hacia abajo también con coordenadas negativas, así la altura sale
            // de la columna donde aparece el goblin.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING,
                    Mth.floor(x), Mth.floor(z));

            GoblinEntity goblin = new GoblinEntity(
                    ModEntities.GOBLIN.get(), level, Gender.getRandom()
            );
            goblin.moveTo(x, y, z, level.random.nextFloat() * 360f, 0f);

            // COMMON maps to no trait, so common goblins get no extra trait.
            if (variantTrait(variant) != null) {
                goblin.getTraits().addTrait(variantTrait(variant));
            }

            // finalizeSpawn runs after the position and trait are set, and addFreshEntity comes
            // last.
            goblin.finalizeSpawn(level, level.getCurrentDifficultyAt(goblin.blockPosition()),
                    MobSpawnType.EVENT, null);

            level.addFreshEntity(goblin);
        }
    }

    private static Traits.Trait variantTrait(GoblinEntity.GoblinVariant variant) {
        // LEADER, HOBGOBLIN and KING each map to a trait on GoblinEntity, and any other variant
        // maps to null.
        return switch (variant) {
            case LEADER -> GoblinEntity.GOBLIN_LEADER;
            case HOBGOBLIN -> GoblinEntity.GOBLIN_HOBGOBLIN;
            case KING -> GoblinEntity.GOBLIN_KING;
            default -> null;
        };
    }
}
