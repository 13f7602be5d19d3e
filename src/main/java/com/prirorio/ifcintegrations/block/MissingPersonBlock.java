/*
 * Keeps a captured villager's data moving between a placed block and an item stack. When the block
 * is placed, the item's custom-data tag goes to the block entity through loadFromItem. When a
 * player not in creative mode breaks it, saveToItem writes the board's state into the custom data
 * of a new item, and that item is dropped. On the server, a ticker forwards every tick to the
 * board's tick method with the ServerLevel. FACING is the only block-state property.
 */
package com.prirorio.ifcintegrations.block;

import com.mojang.serialization.MapCodec;
import com.prirorio.ifcintegrations.block.entity.MissingPersonBlockEntity;
import com.prirorio.ifcintegrations.registry.ModBlockEntities;
import com.prirorio.ifcintegrations.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Cartel de desaparecido: guarda al aldeano capturado en su BlockEntity y lo devuelve cuando una
 * orden de rescate termina su cuenta atrás. No consume el clic, para que RescueOrderItem.useOn lo
 * reciba.
 */
public class MissingPersonBlock extends BaseEntityBlock {

    /**
     * BaseEntityBlock needs this codec. It rebuilds the block from its Properties alone, so the
     * block must keep no other constructor state.
     */
    public static final MapCodec<MissingPersonBlock> CODEC = simpleCodec(MissingPersonBlock::new);

    /**
     * Uses the vanilla horizontal facing, so only the four horizontal directions are valid values.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public MissingPersonBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // North is only the fallback; getStateForPlacement sets the real facing when a player
        // places the block.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, net.minecraft.core.Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders nothing by default, so without MODEL the block's baked model
        // would not be drawn.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // El cartel mira hacia quien lo coloca.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed board starts with an empty block entity; setPlacedBy may fill it afterwards.
        return new MissingPersonBlockEntity(pos, state);
    }

    /**
     * Un cartel colocado desde un ítem que ya llevaba un aldeano lo recupera.
     */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // A plain item has no custom data, so the board stays empty.
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // Only the server loads the data. The instanceof check also skips the load when the entity
        // at pos is missing or of another type.
        if (!level.isClientSide && data != null && level.getBlockEntity(pos) instanceof MissingPersonBlockEntity board) {
            // The board gets a copy of the item's tag, not the component itself.
            board.loadFromItem(data.copyTag());
        }
    }

    /**
     * Fuera de creativo, el cartel roto cae como ítem con el aldeano dentro.
     */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Creative breaks skip this branch, so no item drops for them here.
        if (!level.isClientSide && !player.isCreative()
                && level.getBlockEntity(pos) instanceof MissingPersonBlockEntity board) {
            ItemStack drop = new ItemStack(ModBlocks.MISSING_PERSON_ITEM.get());
            CompoundTag tag = new CompoundTag();
            // saveToItem fills the empty tag, which becomes the drop's custom data. setPlacedBy
            // reads that same tag back, so placing and breaking are a round trip.
            board.saveToItem(tag);
            drop.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
            popResource(level, pos, drop);
        }
        // The drop is built before super runs, while the block entity still exists at pos.
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Solo el servidor lleva la cuenta atrás del rescate.
        if (level.isClientSide) {
            return null;
        }
        // createTickerHelper returns a ticker only when the requested type is MISSING_PERSON. The
        // ServerLevel cast holds because client levels already returned null.
        return createTickerHelper(type, ModBlockEntities.MISSING_PERSON.get(),
                (tickLevel, tickPos, tickState, board) -> board.tick((ServerLevel) tickLevel));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be registered here. Otherwise the setValue(FACING, …) calls in the
        // constructor and getStateForPlacement fail, because the state definition would lack the
        // property.
        builder.add(FACING);
    }
}
