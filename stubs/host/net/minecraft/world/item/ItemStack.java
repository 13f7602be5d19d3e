// Stand-in del juego (Minecraft 1.21.1): una pila de ítems con cantidad y componentes de datos (daño, nombre, datos propios...).
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.ValueTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        if (this.item != null) components.putAll(this.item.components);
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return BuiltInRegistries.ITEM.isInTag(tag, BuiltInRegistries.ITEM.getKey(getItem())); }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { grow(-n); }
    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
    /**
     * The game also lets a damageable stack stack while it is undamaged. Here any damageable item
     * is never stackable.
     */
    public boolean isStackable() { return getMaxStackSize() > 1 && !isDamageableItem(); }

    public ItemStack copy() { return copyWithCount(getCount()); }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, n);
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    /** Quita hasta n ítems de esta pila y los devuelve en una pila nueva. */
    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    // --- Componentes ---
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }
    public DataComponentMap getComponents() { return components::keySet; }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (item == null) return null;
        return value == null ? (T) components.remove(type) : (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) { return (T) components.remove(type); }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : getItem().getName(this);
    }

    // --- Daño ---
    public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }
    /**
     * Damage is clamped only at 0, here and in setDamageValue, while the game also caps it at
     * getMaxDamage(). isDamageableItem above ignores the unbreakable component, which the game
     * checks.
     */
    public int getDamageValue() { return Math.max(0, getOrDefault(DataComponents.DAMAGE, 0)); }
    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, damage)); }
    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }

    /** Desgasta el ítem (no en creativo); al romperse, la pila se vacía. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // Unlike the game, this applies damage on the client side too, and Unbreaking does not
        // reduce it. When the item breaks, the stack only shrinks, with no break notification and
        // no damage reset.
        if (!isDamageableItem() || amount <= 0 || entity instanceof Player p && p.getAbilities().instabuild) return;
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) shrink(1);
    }

    // --- Encantamientos ---
    public void enchant(Holder<Enchantment> enchantment, int level) {
        set(DataComponents.ENCHANTMENTS, getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).with(enchantment, level));
    }

    // --- Acciones (las llama el jugador o la entidad) ---
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }
    public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }

    public InteractionResult interactLivingEntity(Player player, LivingEntity target, InteractionHand hand) {
        return getItem().interactLivingEntity(this, player, target, hand);
    }

    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        if (!isEmpty()) getItem().inventoryTick(this, level, entity, slot, selected);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) { return getItem().finishUsingItem(this, level, entity); }
    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }
    public float getDestroySpeed(BlockState state) { return getItem().getDestroySpeed(this, state); }
    public boolean isCorrectToolForDrops(BlockState state) { return getItem().isCorrectToolForDrops(this, state); }
    public void mineBlock(Level level, BlockState state, BlockPos pos, Player player) { getItem().mineBlock(this, level, state, pos, player); }
    public boolean hurtEnemy(LivingEntity target, Player attacker) { return getItem().hurtEnemy(this, target, attacker); }
    public void postHurtEnemy(LivingEntity target, Player attacker) { getItem().postHurtEnemy(this, target, attacker); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    // --- NBT: {id, count, components} con los componentes que cambian respecto al ítem; los que no
    // están en esta tabla se guardan con su propio codec, como texto JSON ---
    private record Nbt<T>(Function<T, Tag> write, Function<Tag, T> read) { }

    private static final Map<DataComponentType<?>, Nbt<?>> NBT = Map.of(
            DataComponents.CUSTOM_DATA, new Nbt<CustomData>(CustomData::copyTag, t -> CustomData.of((CompoundTag) t)),
            DataComponents.CUSTOM_NAME, new Nbt<Component>(c -> StringTag.valueOf(c.getString()), t -> Component.literal(t.getAsString())),
            DataComponents.DAMAGE, new Nbt<Integer>(i -> new ValueTag(Tag.TAG_INT, i), t -> (Integer) ((ValueTag) t).value()),
            DataComponents.MAX_DAMAGE, new Nbt<Integer>(i -> new ValueTag(Tag.TAG_INT, i), t -> (Integer) ((ValueTag) t).value()),
            DataComponents.MAX_STACK_SIZE, new Nbt<Integer>(i -> new ValueTag(Tag.TAG_INT, i), t -> (Integer) ((ValueTag) t).value()),
            DataComponents.ENCHANTMENT_GLINT_OVERRIDE, new Nbt<Boolean>(b -> StringTag.valueOf(b.toString()), t -> Boolean.valueOf(t.getAsString())),
            DataComponents.RARITY, new Nbt<Rarity>(r -> StringTag.valueOf(r.name()), t -> Rarity.valueOf(t.getAsString())),
            DataComponents.POTION_CONTENTS, new Nbt<PotionContents>(
                    p -> StringTag.valueOf(p.potion().map(h -> BuiltInRegistries.POTION.getKey(h.value()).toString()).orElse("")),
                    t -> BuiltInRegistries.POTION.getHolder(ResourceLocation.parse(t.getAsString()))
                            .map(h -> new PotionContents(h)).orElse(PotionContents.EMPTY)));

    /**
     * The registries argument is unused, and the tags differ from the game's NBT. Custom names are
     * plain strings without formatting, and rarity uses the upper-case enum name. Potion contents
     * keep only the potion id, and other components become JSON text inside a string tag.
     */
    @SuppressWarnings("unchecked")
    public Tag save(HolderLookup.Provider registries, Tag prefix) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        CompoundTag tag = (CompoundTag) prefix;
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        CompoundTag comps = new CompoundTag();
        components.forEach((type, value) -> {
            Nbt<Object> nbt = (Nbt<Object>) NBT.get(type);
            Codec<Object> codec = (Codec<Object>) type.codec();
            ResourceLocation key = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
            if (key == null || Objects.equals(item.components.get(type), value)) return;
            if (nbt != null) comps.put(key.toString(), nbt.write().apply(value));
            else if (codec != null) comps.put(key.toString(), StringTag.valueOf(codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow().toString()));
        });
        item.components.keySet().stream().filter(t -> !components.containsKey(t))
                .forEach(t -> comps.put("!" + BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(t), new CompoundTag()));
        if (!comps.isEmpty()) tag.put("components", comps);
        return tag;
    }

    public Tag save(HolderLookup.Provider registries) { return save(registries, new CompoundTag()); }

    @SuppressWarnings("unchecked")
    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag c) || !c.contains("id")) return Optional.empty();
        ResourceLocation id = ResourceLocation.parse(c.getString("id"));
        if (!BuiltInRegistries.ITEM.containsKey(id)) return Optional.empty();
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), c.contains("count") ? c.getInt("count") : 1);
        CompoundTag comps = c.getCompound("components");
        for (String key : comps.getAllKeys()) {
            boolean removed = key.startsWith("!");
            DataComponentType<Object> type = (DataComponentType<Object>) BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(removed ? key.substring(1) : key));
            if (type == null) continue;
            Nbt<Object> nbt = (Nbt<Object>) NBT.get(type);
            if (removed) stack.components.remove(type);
            else if (nbt != null) stack.components.put(type, nbt.read().apply(comps.get(key)));
            else if (type.codec() != null)
                stack.components.put(type, ((Codec<Object>) type.codec()).parse(JsonOps.INSTANCE, JsonParser.parseString(comps.getString(key))).getOrThrow());
        }
        return Optional.of(stack);
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
