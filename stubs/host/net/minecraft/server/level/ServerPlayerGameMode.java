// Stand-in del juego (Minecraft 1.21.1): modo de juego de un jugador del servidor (romper y usar bloques).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    public GameType getGameModeForPlayer() { return gameModeForPlayer; }
    public boolean isCreative() { return gameModeForPlayer.isCreative(); }
    public boolean isSurvival() { return gameModeForPlayer.isSurvival(); }

    public boolean changeGameModeForPlayer(GameType type) {
        if (type == gameModeForPlayer) return false;
        gameModeForPlayer = type;
        type.updatePlayerAbilities(player.getAbilities());
        player.onUpdateAbilities();
        return true;
    }

    private boolean isDestroyingBlock;
    private BlockPos destroyPos = BlockPos.ZERO;
    private long destroyProgressStart;

    /**
     * Picar un bloque como el paquete de acción: al empezar, creativo o progreso por tick >= 1 lo rompe en el acto;
     * al terminar, lo rompe si el progreso por tick (getDestroyProgress) por los ticks picados llega a 0,7.
     */
    public void handleBlockBreakAction(BlockPos pos, ServerboundPlayerActionPacket.Action action, Direction face, int maxBuildHeight, int sequence) {
        Level level = player.level();
        // There is no reach, build-height or permission check and no left-click event here. Face,
        // maxBuildHeight and sequence are ignored, while the game checks them and acknowledges the
        // sequence.
        if (action == ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK) {
            if (isCreative() || level.getBlockState(pos).getDestroyProgress(player, level, pos) >= 1.0F) { destroyBlock(pos); return; }
            isDestroyingBlock = true;
            destroyPos = pos.immutable();
            destroyProgressStart = level.getGameTime();
        } else if (action == ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK && isDestroyingBlock && pos.equals(destroyPos)) {
            isDestroyingBlock = false;
            float f = level.getBlockState(pos).getDestroyProgress(player, level, pos) * (level.getGameTime() - destroyProgressStart + 1);
            // A break below 0.7 is simply dropped here; the game keeps it as a delayed destroy and
            // finishes it on later ticks.
            if (f >= 0.7F) destroyBlock(pos);
        } else {
            isDestroyingBlock = false;
        }
    }

    /** Publica BlockEvent.BreakEvent (cancelable); luego playerWillDestroy, quita el bloque y, si puede cosechar, suelta el botín. */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        BlockEntity be = level.getBlockEntity(pos);
        Block block = state.getBlock();
        BlockState willDestroy = block.playerWillDestroy(level, pos, state, player);
        if (isCreative()) {
            level.removeBlock(pos, false);
            return true;
        }
        ItemStack tool = player.getMainHandItem(), copy = tool.copy();
        boolean canHarvest = !willDestroy.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(willDestroy);
        tool.mineBlock(level, willDestroy, pos, player);
        boolean removed = level.removeBlock(pos, false);
        if (removed) block.destroy(level, pos, willDestroy);
        if (removed && canHarvest) block.playerDestroy(level, player, pos, willDestroy, be, copy);
        return true;
    }

    /** Usar un ítem sobre un bloque: useItemOn del bloque, luego useWithoutItem (mano principal), luego useOn del ítem. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        // There is no spectator branch, item cooldown check or right-click-block event here; the
        // game's version has all three.
        BlockState state = level.getBlockState(hit.getBlockPos());
        if (!player.isSecondaryUseActive() || player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty()) {
            ItemInteractionResult r = state.useItemOn(player.getItemInHand(hand), level, player, hand, hit);
            if (r.consumesAction()) return r.result();
            if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult r2 = state.useWithoutItem(level, player, hit);
                if (r2.consumesAction()) return r2;
            }
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        int count = stack.getCount();
        InteractionResult r = stack.useOn(new UseOnContext(player, hand, hit));
        if (isCreative()) stack.setCount(count);
        return r;
    }
}
