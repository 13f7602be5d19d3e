// Stand-in del juego (Minecraft 1.21.1): tipo de memoria del cerebro.
package net.minecraft.world.entity.ai.memory;

import java.util.List;
import java.util.Optional;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.PositionTracker;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.pathfinder.Path;

public class MemoryModuleType<U> {
    /**
     * Typed BlockPos here, whereas in the game HOME, JOB_SITE and MEETING_POINT hold a GlobalPos
     * and are saved with a codec.
     */
    public static final MemoryModuleType<BlockPos> HOME = register("home");
    public static final MemoryModuleType<BlockPos> JOB_SITE = register("job_site");
    public static final MemoryModuleType<BlockPos> MEETING_POINT = register("meeting_point");
    public static final MemoryModuleType<WalkTarget> WALK_TARGET = register("walk_target");
    public static final MemoryModuleType<PositionTracker> LOOK_TARGET = register("look_target");
    public static final MemoryModuleType<LivingEntity> ATTACK_TARGET = register("attack_target");
    public static final MemoryModuleType<Boolean> ATTACK_COOLING_DOWN = register("attack_cooling_down");
    public static final MemoryModuleType<LivingEntity> INTERACTION_TARGET = register("interaction_target");
    public static final MemoryModuleType<Path> PATH = register("path");
    public static final MemoryModuleType<DamageSource> HURT_BY = register("hurt_by");
    public static final MemoryModuleType<LivingEntity> HURT_BY_ENTITY = register("hurt_by_entity");
    public static final MemoryModuleType<LivingEntity> AVOID_TARGET = register("avoid_target");
    public static final MemoryModuleType<Boolean> IS_PANICKING = register("is_panicking");
    public static final MemoryModuleType<Player> NEAREST_VISIBLE_PLAYER = register("nearest_visible_player");
    public static final MemoryModuleType<List<Player>> NEAREST_PLAYERS = register("nearest_players");
    public static final MemoryModuleType<Long> CANT_REACH_WALK_TARGET_SINCE = register("cant_reach_walk_target_since");
    public static final MemoryModuleType<Long> LAST_SLEPT = register("last_slept");

    private final Optional<Codec<U>> codec;

    public MemoryModuleType(Optional<Codec<U>> codec) { this.codec = codec; }
    public Optional<Codec<U>> getCodec() { return codec; }

    private static <U> MemoryModuleType<U> register(String name) {
        // Every type here is registered with no codec, so no memory can be saved. In the game,
        // several of these, such as LAST_SLEPT, have one.
        return Registry.register(BuiltInRegistries.MEMORY_MODULE_TYPE, ResourceLocation.withDefaultNamespace(name), new MemoryModuleType<U>(Optional.empty()));
    }
}
