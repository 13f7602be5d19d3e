// Stand-in del juego (Minecraft 1.21.1): la colocación de un bloque desde un ítem.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    /** Si el bloque pulsado es aire, se coloca en él; si no, junto a la cara pulsada. */
    protected boolean replaceClicked;

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(player.level(), player, hand, stack, hit);
        this.relativePos = hit.getBlockPos().relative(hit.getDirection());
        // Only air is replaceable here; the game uses canBeReplaced, which also accepts tall
        // grass.
        this.replaceClicked = player.level().getBlockState(hit.getBlockPos()).isAir();
    }

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        this.relativePos = getHitResult().getBlockPos().relative(getHitResult().getDirection());
        this.replaceClicked = getLevel().getBlockState(getHitResult().getBlockPos()).isAir();
    }

    @Override public BlockPos getClickedPos() { return replaceClicked ? super.getClickedPos() : relativePos; }

    public boolean canPlace() { return replaceClicked || getLevel().getBlockState(getClickedPos()).isAir(); }
}
