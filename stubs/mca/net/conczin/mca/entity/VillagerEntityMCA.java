// Réplica de MCA: el aldeano MCA (genes, rasgos, cerebro con corazones, familia, inventario, pelo y ropa).
package net.conczin.mca.entity;

import net.conczin.mca.entity.ai.BreedableRelationship;
import net.conczin.mca.entity.ai.Genetics;
import net.conczin.mca.entity.ai.MemoryModuleTypeMCA;
import net.conczin.mca.entity.ai.MoveState;
import net.conczin.mca.entity.ai.Traits;
import net.conczin.mca.entity.ai.VillagerBrain;
import net.conczin.mca.entity.ai.relationship.AgeState;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.conczin.mca.resources.Names;
import net.conczin.mca.server.world.data.FamilyTree;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.monster.CrossbowAttackMob;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class VillagerEntityMCA extends Villager implements VillagerLike<VillagerEntityMCA>, MenuProvider, CrossbowAttackMob {
    // Creados perezosamente: el constructor de Mob puede llamar a los getters antes que el nuestro.
    private Genetics genetics;
    private Traits traits;
    private VillagerBrain villagerBrain;
    private BreedableRelationship relations;
    private SimpleContainer inventoryMCA;
    private String villagerName = "", hair = "", clothes = "";
    private int hairDye = 0xFF000000;
    private float infection;
    private boolean initialized;

    public VillagerEntityMCA(EntityType<? extends VillagerEntityMCA> type, Level level, Gender gender) {
        super(type, level);
        getGenetics().setGender(gender);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Villager.createAttributes().add(Attributes.MAX_HEALTH, 20.0).add(Attributes.ATTACK_DAMAGE, 2.0);
    }

    public Genetics getGenetics() { if (genetics == null) genetics = new Genetics(getRandom()); return genetics; }
    public Traits getTraits() { if (traits == null) traits = new Traits(); return traits; }
    public VillagerBrain getVillagerBrain() { if (villagerBrain == null) villagerBrain = new VillagerBrain(this); return villagerBrain; }
    public BreedableRelationship getRelationships() { if (relations == null) relations = new BreedableRelationship(this); return relations; }
    public AgeState getAgeState() { return AgeState.byCurrentAge(getAge()); }

    /** Inventario MCA de 27 ranuras (sustituye al de 8 del aldeano vanilla; AbstractVillager lo guarda). */
    @Override
    public SimpleContainer getInventory() { if (inventoryMCA == null) inventoryMCA = new SimpleContainer(27); return inventoryMCA; }

    public VillagerProfession getProfession() { return getVillagerData().getProfession(); }
    public void setProfession(VillagerProfession p) { setVillagerData(getVillagerData().setProfession(p)); }
    public String getProfessionName() { return getProfession().name(); }
    public ResourceLocation getProfessionId() { return BuiltInRegistries.VILLAGER_PROFESSION.getKey(getProfession()); }

    public String getHair() { return hair; }
    public int getHairDye() { return hairDye; }
    public String getClothes() { return clothes; }
    public float getInfectionProgress() { return infection; }

    public void randomizeHair() {
        hair = "mca:skins/hair/" + getGenetics().getGender().getDataName() + "/" + getRandom().nextInt(10) + ".png";
    }

    /** Elige ropa según género y profesión; con overwrite=false conserva la que ya tenga. */
    public void initializeSkin(boolean overwrite) {
        if (!overwrite && !clothes.isEmpty()) return;
        ResourceLocation prof = getProfessionId();
        clothes = "mca:skins/clothing/normal/" + getGenetics().getGender().getDataName() + "/"
                + (prof == null ? "none" : prof.getPath()) + "/" + getRandom().nextInt(4) + ".png";
    }

    /** La interacción MCA corre con la mano vacía o con comida (regalo); el resto de ítems siguen su uso normal. */
    public boolean canInteractWithItemStackInHand(ItemStack stack) {
        return stack.isEmpty() || stack.has(DataComponents.FOOD);
    }

    @Override
    protected Component getTypeName() { return villagerName == null || villagerName.isEmpty() ? super.getTypeName() : Component.literal(villagerName); }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data) {
        SpawnGroupData d = super.finalizeSpawn(level, difficulty, reason, data);
        if (!initialized) {
            initialized = true;
            getGenetics().randomize();
            getTraits().randomize(getRandom());
            getVillagerBrain().randomize();
            if (villagerName.isEmpty()) villagerName = Names.pickCitizenName(getGenetics().getGender(), this);
            if (hair.isEmpty()) randomizeHair();
            initializeSkin(false);
        }
        return d;
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(9, new RandomLookAroundGoal(this));
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        var brain = getBrain();
        // Un golpe de jugador recordado cuesta corazones (más cuanto mayor es la recompensa acumulada).
        brain.getMemory(MemoryModuleTypeMCA.HIT_BY_PLAYER).ifPresent(p -> {
            getVillagerBrain().getMemoriesForPlayer(p).modHearts(-5 * brain.getMemory(MemoryModuleTypeMCA.SMALL_BOUNTY).orElse(1));
            brain.eraseMemory(MemoryModuleTypeMCA.HIT_BY_PLAYER);
        });
        getVillagerBrain().tick();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (!level().isClientSide && source.getEntity() instanceof Player p) {
            getBrain().setMemory(MemoryModuleTypeMCA.HIT_BY_PLAYER, p);
            getBrain().setMemory(MemoryModuleTypeMCA.SMALL_BOUNTY, getBrain().getMemory(MemoryModuleTypeMCA.SMALL_BOUNTY).orElse(0) + 1);
        }
        return super.hurt(source, amount);
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (level() instanceof ServerLevel sl) FamilyTree.get(sl).getOrCreate(this).setDeceased(true);
    }

    /** Mano vacía: charla (+1 corazón al día) o, agachado, cambia el estado de movimiento; comida: regalo. */
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // This stub changes hearts, the inventory or the move state directly on the server and
        // opens no screen, unlike MCA, where right-clicking a villager opens its interaction menu.
        ItemStack stack = player.getItemInHand(hand);
        if (!isAlive() || !canInteractWithItemStackInHand(stack)) return InteractionResult.PASS;
        if (!level().isClientSide) {
            var mem = getVillagerBrain().getMemoriesForPlayer(player);
            FoodProperties food = stack.get(DataComponents.FOOD);
            if (food != null) {
                mem.modHearts(food.nutrition());
                getInventory().addItem(stack.split(1));
            } else if (player.isShiftKeyDown()) {
                MoveState next = MoveState.values()[(getVillagerBrain().getMoveState().ordinal() + 1) % MoveState.values().length];
                getVillagerBrain().setMoveState(next, player);
            } else {
                long day = level().getGameTime() / 24000L;
                if (mem.getLastInteractionDay() != day) { mem.setLastInteractionDay(day); mem.modHearts(1); }
            }
        }
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    // Como en MCA, el aldeano usa arco y ballesta: dispara una flecha hacia el objetivo.
    @Override
    public void performRangedAttack(LivingEntity target, float velocity) {
        AbstractArrow arrow = ProjectileUtil.getMobArrow(this, getMainHandItem(), velocity, getMainHandItem());
        arrow.shoot(target.getX() - getX(), target.getY(1.0 / 3.0) - arrow.getY(), target.getZ() - getZ(), 1.6F, 6.0F);
        level().addFreshEntity(arrow);
    }

    @Override public void setChargingCrossbow(boolean charging) { }
    @Override public void onCrossbowAttackPerformed() { }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        return ChestMenu.threeRows(id, playerInventory, getInventory());
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Genetics", getGenetics().save());
        tag.put("Traits", getTraits().save());
        tag.put("VillagerBrain", getVillagerBrain().save());
        tag.putString("VillagerName", villagerName);
        tag.putString("Hair", hair);
        tag.putInt("HairDye", hairDye);
        tag.putString("Clothes", clothes);
        tag.putFloat("Infection", infection);
        tag.putBoolean("MCAInitialized", initialized);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("Genetics")) getGenetics().load(tag.getCompound("Genetics"));
        if (tag.contains("Traits")) getTraits().load(tag, "Traits");
        if (tag.contains("VillagerBrain")) getVillagerBrain().load(tag.getCompound("VillagerBrain"));
        villagerName = tag.getString("VillagerName");
        hair = tag.getString("Hair");
        if (tag.contains("HairDye")) hairDye = tag.getInt("HairDye");
        clothes = tag.getString("Clothes");
        infection = tag.getFloat("Infection");
        initialized = tag.getBoolean("MCAInitialized");
    }
}
