// Réplica de Ice and Fire: los ítems, bloques y efectos que se nombran por id (iceandfire:chain, frozen...).
package com.iafenvoy.iceandfire.registry;

import java.util.ArrayList;
import java.util.List;

import com.iafenvoy.iceandfire.data.component.ChainData;
import com.iafenvoy.iceandfire.entity.PixieEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class IafItems {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "iceandfire");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "iceandfire");
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(Registries.MOB_EFFECT, "iceandfire");

    public static final DeferredHolder<Block, Block> GHOST_CHEST = BLOCKS.register("ghost_chest", () -> new Block(BlockBehaviour.Properties.of().strength(2.5F)));

    /**
     * Each of these is a plain Item with no behaviour in this stub. In Ice and Fire the earplugs,
     * blindfold and red chestplate are armour, the hydra arrow is an arrow and the tide trident is
     * a trident.
     */
    public static final DeferredHolder<Item, Item> PIXIE_DUST = simple("pixie_dust"), ECTOPLASM = simple("ectoplasm"),
            EARPLUGS = simple("earplugs"), BLINDFOLD = simple("blindfold"), ARMOR_RED_CHESTPLATE = simple("armor_red_chestplate"),
            HYDRA_ARROW = simple("hydra_arrow"), JAR_EMPTY = simple("jar_empty"), TIDE_TRIDENT = simple("tide_trident");
    public static final DeferredHolder<Item, Item> GHOST_SWORD = ITEMS.register("ghost_sword", () -> new SwordItem(Tiers.IRON, new Item.Properties()));
    public static final DeferredHolder<Item, Item> SILVER_SWORD = ITEMS.register("silver_sword", () -> new SwordItem(Tiers.IRON, new Item.Properties()));
    // La cadena: usada sobre un ser vivo lo encadena al jugador
    public static final DeferredHolder<Item, Item> CHAIN = ITEMS.register("chain", () -> new Item(new Item.Properties()) {
        @Override
        public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
            ChainData data = ChainData.get(target);
            if (data.isChainedTo(player.getUUID())) return InteractionResult.PASS;
            if (!player.level().isClientSide) {
                data.attachChain(player.getUUID());
                if (!player.isCreative()) stack.shrink(1);
            }
            return InteractionResult.SUCCESS;
        }
    });
    // Tarros con un hada de cada color: usados sobre un bloque la sueltan, domesticada por el jugador
    public static final List<DeferredHolder<Item, Item>> PIXIE_JARS = new ArrayList<>();

    static {
        for (int i = 0; i < 5; i++) {
            int color = i;
            PIXIE_JARS.add(ITEMS.register("jar_pixie_" + i, () -> new Item(new Item.Properties().stacksTo(1)) {
                @Override
                public InteractionResult useOn(UseOnContext ctx) {
                    if (!ctx.getLevel().isClientSide) {
                        PixieEntity pixie = IafEntities.PIXIE.get().create(ctx.getLevel());
                        BlockPos at = ctx.getClickedPos().above();
                        pixie.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0.0F, 0.0F);
                        pixie.setColor(color);
                        if (ctx.getPlayer() != null) pixie.tame(ctx.getPlayer());
                        ctx.getLevel().addFreshEntity(pixie);
                        ctx.getItemInHand().shrink(1);
                        if (ctx.getPlayer() != null) ctx.getPlayer().getInventory().add(new ItemStack(JAR_EMPTY.get()));
                    }
                    return InteractionResult.SUCCESS;
                }
            }));
        }
    }

    // Congelado: el ser no puede moverse mientras dure
    public static final DeferredHolder<MobEffect, MobEffect> FROZEN = EFFECTS.register("frozen", id -> new MobEffect(MobEffectCategory.HARMFUL, 0xA3E3FF) {
        @Override
        public boolean applyEffectTick(LivingEntity entity, int amplifier) {
            Vec3 m = entity.getDeltaMovement();
            entity.setDeltaMovement(0, Math.min(m.y, 0), 0);
            return true;
        }

        @Override
        public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return true; }
    }.addAttributeModifier(Attributes.MOVEMENT_SPEED, id, -1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    // Encanto de sirena: la sirena que canta atrae a quien lo lleva (SirenEntity)
    public static final DeferredHolder<MobEffect, MobEffect> SIREN_CHARM = EFFECTS.register("siren_charm", () -> new MobEffect(MobEffectCategory.HARMFUL, 0xC873E6) { });

    private static DeferredHolder<Item, Item> simple(String name) { return ITEMS.register(name, () -> new Item(new Item.Properties())); }
}
