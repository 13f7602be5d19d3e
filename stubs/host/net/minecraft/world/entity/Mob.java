// Stand-in del juego (Minecraft 1.21.1): mob con selectores de objetivos, navegación, controles y equipo.
package net.minecraft.world.entity;

import java.util.*;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.*;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected JumpControl jumpControl;
    protected PathNavigation navigation;
    private final Sensing sensing;
    private LivingEntity target;
    private final NonNullList<ItemStack> handItems = NonNullList.withSize(2, ItemStack.EMPTY);
    private final NonNullList<ItemStack> armorItems = NonNullList.withSize(4, ItemStack.EMPTY);
    private ItemStack bodyArmorItem = ItemStack.EMPTY;
    protected final float[] handDropChances = new float[2], armorDropChances = new float[4];
    private float bodyArmorDropChance;
    private boolean persistenceRequired, noAi, aggressive, leftHanded, canPickUpLoot;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        Arrays.fill(handDropChances, 0.085F);
        Arrays.fill(armorDropChances, 0.085F);
        bodyArmorDropChance = 0.085F;
        lookControl = new LookControl(this);
        moveControl = new MoveControl(this);
        jumpControl = new JumpControl(this);
        navigation = createNavigation(level);
        sensing = new Sensing(this);
        if (level != null && !level.isClientSide()) registerGoals();
    }

    protected void registerGoals() { }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }
    public PathNavigation getNavigation() { return navigation; }
    public MoveControl getMoveControl() { return moveControl; }
    public LookControl getLookControl() { return lookControl; }
    public JumpControl getJumpControl() { return jumpControl; }
    public Sensing getSensing() { return sensing; }
    /** Sin búsqueda de camino, el coste por tipo de casilla no se usa. */
    public void setPathfindingMalus(PathType type, float malus) { }

    /** Como el juego: la velocidad del control de movimiento es también el empuje hacia delante. */
    @Override public void setSpeed(float speed) { super.setSpeed(speed); setZza(speed); }

    public LivingEntity getTarget() { return target; }

    /** Como NeoForge: publica LivingChangeTargetEvent y usa el objetivo que deje el evento. */
    public void setTarget(LivingEntity target) {
        LivingChangeTargetEvent e = NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, target, LivingChangeTargetEvent.LivingTargetType.MOB_TARGET));
        if (!e.isCanceled()) this.target = e.getNewAboutToBeSetTarget();
    }

    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    public boolean isAggressive() { return aggressive; }
    public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }
    public void setLeftHanded(boolean leftHanded) { this.leftHanded = leftHanded; }
    public boolean canPickUpLoot() { return canPickUpLoot; }
    public void setBaby(boolean baby) { }
    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return true; }
    public boolean requiresCustomPersistence() { return isPassenger(); }
    public int getHeadRotSpeed() { return 10; }
    @Override public HumanoidArm getMainArm() { return leftHanded ? HumanoidArm.LEFT : HumanoidArm.RIGHT; }
    @Override public boolean isEffectiveAi() { return super.isEffectiveAi() && !noAi; }

    protected SoundEvent getAmbientSound() { return null; }

    /**
     * The game also refuses a spawn whose box holds any liquid, while this stub checks only
     * isUnobstructed.
     */
    public boolean checkSpawnObstruction(LevelReader level) { return level.isUnobstructed(this); }

    /**
     * The game also gives each mob a small random follow-range bonus when it spawns; this stub
     * only chooses the main hand.
     */
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData spawnGroupData) {
        RandomSource r = level.getRandom();
        setLeftHanded(r.nextFloat() < 0.05F);
        return spawnGroupData;
    }

    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) { }

    // ---- IA del servidor: sensores, selectores por prioridad, navegación y controles
    @Override
    protected final void serverAiStep() {
        // The game runs full target and goal selection only every other tick and just ticks
        // running goals in between, but this stub runs full selection every tick.
        sensing.tick();
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        customServerAiStep();
        moveControl.tick();
        lookControl.tick();
        jumpControl.tick();
    }

    protected void customServerAiStep() { }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide() && tickCount % 5 == 0 && target != null && !target.isAlive()) setTarget(null);
    }

    // ---- combate
    @Override
    public boolean doHurtTarget(Entity target) {
        // Unlike the game, weapon enchantments add no damage, fire or knockback here, and no
        // post-attack enchantment effects run.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        boolean hit = target.hurt(damageSources().mobAttack(this), damage);
        if (hit) {
            float kb = getAttributes().hasAttribute(Attributes.ATTACK_KNOCKBACK) ? (float) getAttributeValue(Attributes.ATTACK_KNOCKBACK) : 0.0F;
            if (kb > 0.0F && target instanceof LivingEntity l) {
                l.knockback(kb * 0.5F, Mth.sin(getYRot() * (float) (Math.PI / 180.0)), -Mth.cos(getYRot() * (float) (Math.PI / 180.0)));
                setDeltaMovement(getDeltaMovement().multiply(0.6, 1.0, 0.6));
            }
            setLastHurtMob(target);
        }
        return hit;
    }

    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        double reach = Math.sqrt(2.04F) - 0.6F;
        return getBoundingBox().inflate(reach, 0.0, reach).intersects(target.getBoundingBox());
    }

    // ---- interacción
    @Override
    public final InteractionResult interact(Player player, InteractionHand hand) {
        // The game first handles leads, name tags and spawn eggs before mobInteract, but this stub
        // goes straight to mobInteract.
        if (!isAlive()) return InteractionResult.PASS;
        InteractionResult r = mobInteract(player, hand);
        return r.consumesAction() ? r : super.interact(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // ---- equipo
    @Override public Iterable<ItemStack> getArmorSlots() { return armorItems; }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> handItems.get(slot.getIndex());
            case HUMANOID_ARMOR -> armorItems.get(slot.getIndex());
            case ANIMAL_ARMOR -> bodyArmorItem;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot.getType()) {
            case HAND -> handItems.set(slot.getIndex(), stack);
            case HUMANOID_ARMOR -> armorItems.set(slot.getIndex(), stack);
            case ANIMAL_ARMOR -> bodyArmorItem = stack;
        }
    }

    public void setDropChance(EquipmentSlot slot, float chance) {
        switch (slot.getType()) {
            case HAND -> handDropChances[slot.getIndex()] = chance;
            case HUMANOID_ARMOR -> armorDropChances[slot.getIndex()] = chance;
            case ANIMAL_ARMOR -> bodyArmorDropChance = chance;
        }
    }

    protected float getEquipmentDropChance(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> handDropChances[slot.getIndex()];
            case HUMANOID_ARMOR -> armorDropChances[slot.getIndex()];
            case ANIMAL_ARMOR -> bodyArmorDropChance;
        };
    }

    /** Suelta el equipo según su probabilidad (mayor que 1: siempre). */
    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            float chance = getEquipmentDropChance(slot);
            // Unlike the game, enchantments never block a drop or raise its chance, and an item
            // whose chance is 1 or less still drops at full durability.
            if (!stack.isEmpty() && (recentlyHit || chance > 1.0F) && random.nextFloat() < chance) {
                spawnAtLocation(stack);
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    /** Tabla de botín del tipo (sin datos de botín no suelta nada: no se lee). */
    protected ResourceKey<LootTable> getDefaultLootTable() { return getType().getDefaultLootTable(); }

    // ---- guardado
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // The game also saves drop chances, body armor and leash data, but this stub writes none
        // of them.
        tag.putBoolean("PersistenceRequired", persistenceRequired);
        tag.putBoolean("LeftHanded", leftHanded);
        tag.putBoolean("CanPickUpLoot", canPickUpLoot);
        if (noAi) tag.putBoolean("NoAI", true);
        tag.put("HandItems", saveItems(handItems));
        tag.put("ArmorItems", saveItems(armorItems));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.getBoolean("PersistenceRequired");
        leftHanded = tag.getBoolean("LeftHanded");
        canPickUpLoot = tag.getBoolean("CanPickUpLoot");
        noAi = tag.getBoolean("NoAI");
        loadItems(tag.getList("HandItems", 10), handItems);
        loadItems(tag.getList("ArmorItems", 10), armorItems);
    }

    private ListTag saveItems(List<ItemStack> items) {
        ListTag list = new ListTag();
        for (ItemStack s : items) list.add(s.isEmpty() ? new CompoundTag() : s.save(registryAccess()));
        return list;
    }

    private void loadItems(ListTag list, List<ItemStack> items) {
        for (int i = 0; i < items.size() && i < list.size(); i++) items.set(i, ItemStack.parseOptional(registryAccess(), list.getCompound(i)));
    }
}
