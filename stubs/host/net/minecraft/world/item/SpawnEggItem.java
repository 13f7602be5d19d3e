// Stand-in del juego (Minecraft 1.21.1, con los cambios de NeoForge): huevo que hace aparecer su criatura al usarlo sobre un bloque.
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.context.UseOnContext;

public class SpawnEggItem extends Item {
    private static final Map<EntityType<?>, SpawnEggItem> BY_ID = new IdentityHashMap<>();
    private final int backgroundColor;
    private final int highlightColor;
    private final EntityType<?> defaultType;

    public SpawnEggItem(EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.defaultType = defaultType;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
        if (defaultType != null) BY_ID.put(defaultType, this);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!(context.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        ItemStack stack = context.getItemInHand();
        BlockPos pos = context.getClickedPos();
        Direction face = context.getClickedFace();
        // The game keeps the clicked position whenever its block has an empty collision shape, but
        // here only air does.
        BlockPos spawnPos = level.getBlockState(pos).isAir() ? pos : pos.relative(face);
        if (getType(stack).spawn(level, stack, context.getPlayer(), spawnPos, MobSpawnType.SPAWN_EGG, true,
                !pos.equals(spawnPos) && face == Direction.UP) != null) {
            stack.shrink(1);
        }
        return InteractionResult.CONSUME;
    }

    public int getColor(int tintIndex) { return 0xFF000000 | (tintIndex == 0 ? backgroundColor : highlightColor); }

    /**
     * The game reads the type from the stack's entity data, but this stub ignores it.
     */
    public EntityType<?> getType(ItemStack stack) { return getDefaultType(); }

    protected EntityType<?> getDefaultType() { return defaultType; }

    public static SpawnEggItem byId(EntityType<?> type) { return BY_ID.get(type); }
}
