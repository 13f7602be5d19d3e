// Stand-in del juego (Minecraft 1.21.1): un jugador: inventario, capacidades, hambre, mensajes e interacción.
package net.minecraft.world.entity.player;

import java.util.*;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData foodData = new FoodData();
    private final GameProfile gameProfile;
    /** El menú del propio inventario (sin ranuras en el stand-in) y el menú abierto. */
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu(null, 0) {
        @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
        @Override public boolean stillValid(Player player) { return true; }
    };
    public AbstractContainerMenu containerMenu = inventoryMenu;
    /** Mensajes recibidos (chat y barra de acción), guardados para poder leerlos. */
    public final List<Component> messages = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED).add(Attributes.LUCK);
    }

    public abstract boolean isCreative();
    @Override public abstract boolean isSpectator();

    public GameProfile getGameProfile() { return gameProfile; }
    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public void onUpdateAbilities() { }
    public boolean canEat(boolean canAlwaysEat) { return abilities.invulnerable || canAlwaysEat || foodData.needsFood(); }
    @Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }
    @Override public void sendSystemMessage(Component message) { messages.add(message); }

    @Override
    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        foodData.eat(food);
        return super.eat(level, stack, food);
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // Unlike the game, no game-rule checks turn off drowning, fall, fire or freeze damage.
        return super.isInvulnerableTo(source) || abilities.invulnerable && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    // ---- equipo: el inventario
    @Override public Iterable<ItemStack> getArmorSlots() { return inventory.armor; }
    /**
     * Always the right arm here; the game reads the player's chosen main arm from synced data.
     */
    @Override public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case BODY -> ItemStack.EMPTY;
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case BODY -> { }
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) { return drop(stack, false, includeThrowerName); }
    /**
     * Ignores retainOwnership and sets no thrower; a non-random throw also lacks the game's small
     * random spread.
     */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        Vec3 look = getLookAngle();
        item.setDeltaMovement(throwRandomly ? new Vec3(random.nextFloat() * 0.5 - 0.25, 0.2, random.nextFloat() * 0.5 - 0.25) : look.scale(0.3).add(0, 0.1, 0));
        if (!level().isClientSide()) level().addFreshEntity(item);
        return item;
    }

    // ---- interacción
    /** Como NeoForge: EntityInteractSpecific, EntityInteract, luego interact() y el uso del ítem sobre la entidad. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        if (isSpectator()) return InteractionResult.PASS;
        PlayerInteractEvent.EntityInteractSpecific specific = NeoForge.EVENT_BUS.post(
                new PlayerInteractEvent.EntityInteractSpecific(this, hand, target, target.position().subtract(position())));
        if (specific.isCanceled()) return specific.getCancellationResult();
        PlayerInteractEvent.EntityInteract plain = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target));
        if (plain.isCanceled()) return plain.getCancellationResult();
        // Unlike the game, a creative player's held stack is not restored after the target
        // consumes it, and a stack used up on the entity is not replaced by an empty one.
        ItemStack stack = getItemInHand(hand);
        InteractionResult r = target.interact(this, hand);
        if (r.consumesAction()) return r;
        if (!stack.isEmpty() && target instanceof LivingEntity living) {
            InteractionResult used = stack.interactLivingEntity(this, living, hand);
            if (used.consumesAction()) return used;
        }
        return InteractionResult.PASS;
    }

    /** Golpe cuerpo a cuerpo con el daño de ataque del jugador. */
    public void attack(Entity target) {
        // Unlike the game, no AttackEntityEvent is posted and there is no cooldown scaling,
        // critical hit, sweep, knockback or enchantment bonus; the target takes the flat
        // attack-damage value.
        if (!target.isAttackable() || target.skipAttackInteraction(this)) return;
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        ItemStack weapon = getMainHandItem();
        if (target.hurt(damageSources().playerAttack(this), damage) && target instanceof LivingEntity living) {
            if (weapon.hurtEnemy(living, this)) weapon.postHurtEnemy(living, this);
            setLastHurtMob(target);
        }
    }

    // ---- menús (los del servidor los abre ServerPlayer)
    public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }
    public void openMenu(MenuProvider provider, BlockPos pos) { openMenu(provider, buf -> buf.writeBlockPos(pos)); }
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) { return openMenu(provider); }
    public void closeContainer() { containerMenu.removed(this); containerMenu = inventoryMenu; }

    // ---- ticks
    @Override
    public void aiStep() {
        yHeadRot = getYRot(); // la cabeza del jugador sigue a su giro
        super.aiStep();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack st = inventory.getItem(i);
            if (!st.isEmpty()) st.inventoryTick(level(), this, i, i == inventory.selected);
        }
        if (!level().isClientSide() && !isSpectator())
            for (Entity e : level().getEntities(this, getBoundingBox().inflate(1.0, 0.5, 1.0))) if (!e.isRemoved()) e.playerTouch(this);
    }

    @Override
    public void travel(Vec3 input) {
        // Flying ignores input and scales all motion by 0.6 here; the game runs normal travel and
        // damps only vertical speed by 0.6.
        if (abilities.flying && !isPassenger()) {
            move(MoverType.SELF, getDeltaMovement());
            setDeltaMovement(getDeltaMovement().scale(0.6));
        } else {
            super.travel(input);
        }
    }
}
