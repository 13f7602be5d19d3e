// Stand-in del juego (Minecraft 1.21.1): un ítem, sus componentes por defecto y lo que hace al usarlo.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    protected static final ResourceLocation BASE_ATTACK_DAMAGE_ID = ResourceLocation.withDefaultNamespace("base_attack_damage");
    protected static final ResourceLocation BASE_ATTACK_SPEED_ID = ResourceLocation.withDefaultNamespace("base_attack_speed");
    /** Los componentes con que nace cada pila de este ítem. */
    final Map<DataComponentType<?>, Object> components;
    private String descriptionId;

    public Item(Properties properties) { this.components = Map.copyOf(properties.components); }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }

    @Override public Item asItem() { return this; }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null && player.canEat(food.canAlwaysEat())) {
            player.startUsingItem(hand);
            return InteractionResultHolder.consume(stack);
        }
        return InteractionResultHolder.pass(stack);
    }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) { }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        return food != null ? entity.eat(level, stack, food) : stack;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        return food != null ? food.eatDurationTicks() : 0;
    }

    /**
     * Unlike the game, which reads mining speed and correct-for-drops from the stack's tool
     * component, these always give 1 and false. The mineBlock method below always returns false
     * and wears nothing, where the game damages the stack by the tool's per-block amount.
     */
    public float getDestroySpeed(ItemStack stack, BlockState state) { return 1.0F; }
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return false; }

    /** Tras romper un bloque con el ítem; las herramientas se desgastan. */
    public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) { return false; }

    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }

    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) { }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) { }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
            descriptionId = "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
        }
        return descriptionId;
    }

    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }
    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId(stack)); }

    @Override public String toString() { return BuiltInRegistries.ITEM.getKey(this).toString(); }

    public static class Properties {
        /**
         * These defaults are fewer than the game's common item components, which also give every
         * item empty lore and a repair cost of 0.
         */
        final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>(Map.of(
                DataComponents.MAX_STACK_SIZE, 64, DataComponents.RARITY, Rarity.COMMON,
                DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY, DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY));

        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
        public Properties food(FoodProperties food) { return component(DataComponents.FOOD, food); }
        public Properties stacksTo(int size) { return component(DataComponents.MAX_STACK_SIZE, size); }

        public Properties durability(int damage) {
            return component(DataComponents.MAX_DAMAGE, damage).component(DataComponents.MAX_STACK_SIZE, 1).component(DataComponents.DAMAGE, 0);
        }

        public Properties rarity(Rarity rarity) { return component(DataComponents.RARITY, rarity); }
        public Properties fireResistant() { return component(DataComponents.FIRE_RESISTANT, Unit.INSTANCE); }
        public Properties attributes(ItemAttributeModifiers modifiers) { return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers); }
    }

    /** Lo que un tooltip puede consultar. */
    public interface TooltipContext {
        TooltipContext EMPTY = of((Level) null);

        HolderLookup.Provider registries();

        default Level level() { return null; }

        static TooltipContext of(Level level) {
            return level == null ? () -> null : new TooltipContext() {
                @Override public HolderLookup.Provider registries() { return level.registryAccess(); }
                @Override public Level level() { return level; }
            };
        }
    }
}
