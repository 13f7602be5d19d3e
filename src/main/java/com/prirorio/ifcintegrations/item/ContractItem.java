/*
 * Binds an MCA villager to a player and later releases it. Used on a villager with 5 health or
 * less while the player carries an Ice and Fire chain, interactLivingEntity spends one chain and
 * one blank contract. It marks the villager with a ContractOwner UUID, makes it pacifist, heals it
 * fully and gives the player a glinting bound contract holding the villager's name, gender and
 * UUID. Using that bound contract with flint and steel in the off hand removes the mark, the trait
 * and any chain to that player, then takes the contract outside creative mode.
 */
package com.prirorio.ifcintegrations.item;

import com.iafenvoy.iceandfire.data.component.ChainData;
import com.prirorio.ifcintegrations.IFCConfig;

import java.util.List;
import java.util.UUID;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.Traits;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.FlintAndSteelItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public class ContractItem extends Item {

    public ContractItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // The client always passes, so every check and message below comes from the server.
        if (player.level().isClientSide) return InteractionResult.PASS;

        if (target instanceof VillagerEntityMCA villager) {
            if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;

            // Verificar si los contratos están habilitados
            if (!IFCConfig.CONTRATOS_ENABLED.get()) {
                player.displayClientMessage(Component.translatable("item.ifcintegrations.contract.disabled"), true);
                return InteractionResult.FAIL;
            }

            CompoundTag data = villager.getPersistentData();
            // A villager already owned by anyone is skipped silently, with no message and nothing
            // spent.
            if (data.contains("ContractOwner")) return InteractionResult.PASS;

            // Verificar si este contrato ya fue usado
            CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
            // A stack carrying BoundUUID is already a bound contract and cannot bind a second
            // villager.
            if (customData != null && customData.copyTag().contains("BoundUUID")) {
                player.displayClientMessage(Component.translatable("item.ifcintegrations.contract.already_bound"), true);
                return InteractionResult.FAIL;
            }

            // Health is checked before the chain search, so a refused villager costs no chain.
            if (villager.getHealth() > 5.0f) {
                player.displayClientMessage(Component.literal("§cEl aldeano debe estar por debajo de 5 de vida."), true);
                return InteractionResult.FAIL;
            }

            ItemStack offhandItem = player.getItemInHand(InteractionHand.OFF_HAND);
            boolean foundChain = false;

            // The off hand is searched first, then inventory slots in index order, and the first
            // chain found is used. In creative mode a chain is still required but not consumed.
            if (isChain(offhandItem)) {
                if (!player.isCreative()) offhandItem.shrink(1);
                foundChain = true;
            } else {
                for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                    ItemStack invItem = player.getInventory().getItem(i);
                    if (isChain(invItem)) {
                        if (!player.isCreative()) invItem.shrink(1);
                        foundChain = true;
                        break;
                    }
                }
            }

            if (!foundChain) {
                player.displayClientMessage(Component.literal("§cNecesitas una cadena de Ice and Fire."), true);
                return InteractionResult.FAIL;
            }

            // Past the chain check nothing can fail, so a spent chain always comes with a
            // completed contract. ContractOwner holds the player's UUID and is the key checked
            // above to refuse rebinding.
            data.putUUID("ContractOwner", player.getUUID());
            villager.getTraits().addTrait(Traits.Trait.valueOf("pacifist"));
            villager.setHealth(villager.getMaxHealth());

            // One blank contract is consumed here in creative mode too.
            stack.setCount(stack.getCount() - 1);

            // Crear item enlazado con datos y brillo de encantamiento
            ItemStack bound = new ItemStack(this);
            CustomData.update(DataComponents.CUSTOM_DATA, bound, tag -> {
                tag.putString("BoundName", villager.getName().getString());
                tag.putString("BoundGender", villager.getGenetics().getGender().name());
                // BoundUUID is the villager's UUID; use() looks the villager up by it to release
                // it.
                tag.putUUID("BoundUUID", villager.getUUID());
            });
            bound.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
            // Con el inventario lleno la copia atada cae al suelo junto al jugador, para que no se
            // pierda el contrato que libera al aldeano.
            if (!player.getInventory().add(bound)) {
                player.drop(bound, false);
            }

            player.displayClientMessage(Component.literal("§aContrato sellado con §e" + villager.getName().getString()), true);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Burning goes ahead only for a main-hand use on the server, with flint and steel in the
        // off hand and a bound contract. Any other case passes with the stack unchanged.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResultHolder.pass(player.getItemInHand(hand));
        }
        if (level.isClientSide) {
            return InteractionResultHolder.pass(player.getItemInHand(hand));
        }

        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        ItemStack offhand = player.getItemInHand(InteractionHand.OFF_HAND);

        if (!(offhand.getItem() instanceof FlintAndSteelItem)) {
            return InteractionResultHolder.pass(stack);
        }

        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData == null || !customData.copyTag().contains("BoundUUID")) {
            return InteractionResultHolder.pass(stack);
        }
        UUID boundUUID = customData.copyTag().getUUID("BoundUUID");

        if (level instanceof ServerLevel serverLevel) {
            // The lookup covers only the player's current level. A villager elsewhere or not
            // loaded gives the not-found message and leaves the contract intact.
            Entity entity = serverLevel.getEntity(boundUUID);
            if (entity instanceof VillagerEntityMCA villager) {
                villager.getPersistentData().remove("ContractOwner");
                villager.getTraits().removeTrait( Traits.Trait.valueOf("pacifist") );

                ChainData chainData = ChainData.get(villager);
                // Only a chain to this player is removed; chains to others stay.
                if (chainData.isChainedTo(player.getUUID())) {
                    chainData.removeChain(player.getUUID());
                }

                if (!player.isCreative()) {
                    // Desgastar el mechero de la mano secundaria
                    offhand.hurtAndBreak(1, player, EquipmentSlot.OFFHAND);
                }

                level.playSound(null, player.blockPosition(), SoundEvents.FLINTANDSTEEL_USE, SoundSource.PLAYERS, 1.0F, 1.0F);

                player.displayClientMessage(Component.translatable("item.ifcintegrations.contract.burned", villager.getName().getString()), true);
                if (!player.isCreative()) {
                    // Outside creative mode the contract leaves the main hand. The returned stack
                    // is read back after that, so it matches the hand.
                    player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                }
                // En creativo la mano sigue con el contrato; devolver una pila vacía lo quitaría.
                return InteractionResultHolder.success(player.getItemInHand(InteractionHand.MAIN_HAND));
            } else {
                player.displayClientMessage(Component.translatable("item.ifcintegrations.contract.not_found"), true);
                return InteractionResultHolder.fail(stack);
            }
        }

        return InteractionResultHolder.pass(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        // Bound contracts list their stored fields; any stack without BoundName shows the generic
        // tooltip instead.
        if (customData != null && customData.copyTag().contains("BoundName")) {
            CompoundTag tag = customData.copyTag();
            tooltip.add(Component.literal("§7Nombre: §f" + tag.getString("BoundName")).withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.literal("§7Género: §f" + tag.getString("BoundGender")).withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.literal("§7Dueño: §f" + tag.getString("BoundOwner")).withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.literal("§7Vida: §c" + String.format("%.1f", tag.getFloat("BoundHealth"))).withStyle(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.translatable("item.ifcintegrations.contract.tooltip").withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * Matches the chain by its registry id string "iceandfire:chain", not by item class.
     */
    private boolean isChain(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id.toString().equals("iceandfire:chain");
    }
}
