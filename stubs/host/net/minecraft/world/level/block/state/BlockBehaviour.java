// Stand-in del juego (Minecraft 1.21.1): comportamiento común de bloques y sus estados.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;
    protected final float explosionResistance;

    public BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
        this.explosionResistance = properties.explosionResistance;
    }

    protected abstract MapCodec<? extends Block> codec();

    /** Codec que rehace el bloque con propiedades por defecto. */
    protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
        return MapCodec.unit(() -> factory.apply(Properties.of()));
    }

    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) { }

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /** Sin tablas de botín cargadas: un bloque no suelta nada salvo que lo sobreescriba. */
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) { return List.of(); }

    /** Progreso de rotura por tick: velocidad de la herramienta / dureza / (30 si puede cosechar, si no 100). */
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float hardness = state.getDestroySpeed(level, pos);
        if (hardness < 0) return 0.0F;
        if (hardness == 0) return 1.0F;
        ItemStack tool = player.getMainHandItem();
        boolean harvest = !state.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(state);
        // Uses only the held item's speed, while the game's Player.getDestroySpeed also applies
        // haste, mining fatigue, being underwater and being off the ground.
        return tool.getDestroySpeed(state) / hardness / (harvest ? 30 : 100);
    }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        boolean hasCollision = true, requiresCorrectToolForDrops, canOcclude = true, isAir, liquid, replaceable;
        float destroyTime, explosionResistance;
        ToIntFunction<BlockState> lightEmission = s -> 0;

        public static Properties of() { return new Properties(); }

        public Properties mapColor(MapColor c) { mapColor = c; return this; }
        public Properties strength(float destroy, float resistance) { destroyTime = destroy; explosionResistance = Math.max(0, resistance); return this; }
        public Properties strength(float v) { return strength(v, v); }
        public Properties instabreak() { return strength(0); }
        public Properties destroyTime(float v) { destroyTime = v; return this; }
        public Properties explosionResistance(float v) { explosionResistance = Math.max(0, v); return this; }
        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties noCollission() { hasCollision = false; canOcclude = false; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
        public Properties air() { isAir = true; return this; }
        public Properties liquid() { liquid = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> values) { super(owner, values); }

        protected abstract BlockState asState();

        public Block getBlock() { return owner; }
        public boolean is(Block block) { return owner == block; }
        public boolean is(TagKey<Block> tag) { Holder<Block> h = owner.builtInRegistryHolder(); return h != null && h.is(tag); }
        public boolean is(Holder<Block> holder) { return holder.value() == owner; }
        public boolean isAir() { return owner.properties.isAir; }
        public boolean liquid() { return owner.properties.liquid; }
        /**
         * Any colliding block that is neither air nor liquid counts as solid here, while the game
         * decides from the size of the block's collision shape.
         */
        public boolean isSolid() { return owner.hasCollision && !isAir() && !liquid(); }
        /**
         * The same as isSolid here, while the game also excludes cobwebs and bamboo saplings.
         */
        public boolean blocksMotion() { return isSolid(); }
        public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
        public boolean requiresCorrectToolForDrops() { return owner.properties.requiresCorrectToolForDrops; }
        public int getLightEmission() { return owner.properties.lightEmission.applyAsInt(asState()); }
        public float getDestroySpeed(BlockGetter level, BlockPos pos) { return owner.properties.destroyTime; }
        public FluidState getFluidState() { return owner.getFluidState(asState()); }
        public RenderShape getRenderShape() { return owner.getRenderShape(asState()); }
        public List<ItemStack> getDrops(LootParams.Builder params) { return owner.getDrops(asState(), params); }
        public float getDestroyProgress(Player player, BlockGetter level, BlockPos pos) { return owner.getDestroyProgress(asState(), player, level, pos); }
        public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { owner.onPlace(asState(), level, pos, old, moved); }
        public void onRemove(Level level, BlockPos pos, BlockState now, boolean moved) { owner.onRemove(asState(), level, pos, now, moved); }
        /** Gira o refleja las propiedades de dirección (facing) del estado. */
        public BlockState rotate(net.minecraft.world.level.block.Rotation r) { return mapFacing(r::rotate); }

        /**
         * Both mirror and rotate change every Direction-valued property here. The game's versions
         * call the block's own rotate and mirror, which leave the state unchanged unless the block
         * overrides them.
         */
        public BlockState mirror(net.minecraft.world.level.block.Mirror m) {
            return mapFacing(d -> m == net.minecraft.world.level.block.Mirror.LEFT_RIGHT && d.getAxis() == net.minecraft.core.Direction.Axis.Z
                    || m == net.minecraft.world.level.block.Mirror.FRONT_BACK && d.getAxis() == net.minecraft.core.Direction.Axis.X ? d.getOpposite() : d);
        }

        @SuppressWarnings("unchecked")
        private BlockState mapFacing(java.util.function.UnaryOperator<net.minecraft.core.Direction> f) {
            BlockState s = asState();
            for (var p : getProperties()) {
                if (s.getValue(p) instanceof net.minecraft.core.Direction d && p.getPossibleValues().contains(f.apply(d))) {
                    s = s.setValue((net.minecraft.world.level.block.state.properties.Property<net.minecraft.core.Direction>) p, f.apply(d));
                }
            }
            return s;
        }

        public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return owner.useWithoutItem(asState(), level, hit.getBlockPos(), player, hit); }

        public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return owner.useItemOn(stack, asState(), level, hit.getBlockPos(), player, hand, hit);
        }
    }
}
