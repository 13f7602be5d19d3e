package com.prirorio.ifcintegrations.item;

import com.prirorio.ifcintegrations.entity.StrawCribEntity;
import com.prirorio.ifcintegrations.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Coloca una cuna de paja en la cara del bloque pulsado, mirando hacia el jugador.
 */
public class StrawCribItem extends Item {

    public StrawCribItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        ItemStack stack = context.getItemInHand();
        Player player = context.getPlayer();

        // Only the server spawns the crib; the client returns success without spawning so the hand
        // still swings.
        if (!level.isClientSide) {
            // La cuna aparece en el bloque junto a la cara pulsada, no dentro del bloque pulsado.
            BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
            StrawCribEntity crib = ModEntities.STRAW_CRIB.get().create(level);
            // If the entity cannot be created, FAIL is returned and the item is kept.
            if (crib == null) {
                return InteractionResult.FAIL;
            }
            // Girada 180 grados respecto al jugador, para que la cuna le mire de frente.
            float yaw = player != null ? player.getYRot() + 180.0F : 0.0F;
            // Centered on the block in x and z, standing on its bottom face.
            crib.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yaw, 0.0F);
            level.addFreshEntity(crib);
            // With no player, one item is always used up.
            if (player == null || !player.getAbilities().instabuild) {
                stack.shrink(1);
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
