/*
 * Declares the mod's entity types by queuing builders on one deferred register for the vanilla
 * entity-type registry, under the "ifcintegrations" namespace. Each static field is a holder whose
 * supplier builds one type from a factory, a mob category and a hitbox width and height. Loading
 * the class queues every entry, but no supplier runs until register has attached the register to
 * the mod event bus and the registry event fires. Code elsewhere therefore reads the built types
 * through the holders, after registration.
 */
package com.prirorio.ifcintegrations.registry;

import com.prirorio.ifcintegrations.entity.BeastManEntity;
import com.prirorio.ifcintegrations.entity.ChrysaorEntity;
import com.prirorio.ifcintegrations.entity.DrownedSirenEntity;
import com.prirorio.ifcintegrations.entity.GeryonEntity;
import com.prirorio.ifcintegrations.entity.GhostMCAEntity;
import com.prirorio.ifcintegrations.entity.GoblinEntity;
import com.prirorio.ifcintegrations.entity.MCGorgonEntity;
import com.prirorio.ifcintegrations.entity.MCGorgonMCAEntity;
import com.prirorio.ifcintegrations.entity.MedusaHumanEntity;
import com.prirorio.ifcintegrations.entity.PegasusEntity;
import com.prirorio.ifcintegrations.entity.StrawCribEntity;
import com.prirorio.ifcintegrations.entity.pixie.DryadEntity;
import com.prirorio.ifcintegrations.entity.pixie.DryadEntityMCA;
import com.prirorio.ifcintegrations.entity.pixie.HamadryadEntity;
import com.prirorio.ifcintegrations.entity.pixie.HamadryadEntityMCA;
import com.prirorio.ifcintegrations.entity.pixie.MeliadEntity;
import com.prirorio.ifcintegrations.entity.pixie.MeliadEntityMCA;
import com.prirorio.ifcintegrations.entity.pixie.NaiadEntity;
import com.prirorio.ifcintegrations.entity.pixie.NaiadEntityMCA;
import com.prirorio.ifcintegrations.entity.pixie.NereidEntity;
import com.prirorio.ifcintegrations.entity.pixie.NereidEntityMCA;
import com.prirorio.ifcintegrations.entity.pixie.OberonEntity;
import com.prirorio.ifcintegrations.entity.pixie.OceanideEntity;
import com.prirorio.ifcintegrations.entity.pixie.OceanideEntityMCA;
import com.prirorio.ifcintegrations.entity.pixie.PixieMaleEntity;
import com.prirorio.ifcintegrations.entity.pixie.PixieMaleEntityMCA;
import com.prirorio.ifcintegrations.entity.pixie.RoyalPixieEntity;
import com.prirorio.ifcintegrations.entity.pixie.RoyalPixieEntityMCA;
import com.prirorio.ifcintegrations.entity.pixie.SalamanderEntity;
import com.prirorio.ifcintegrations.entity.pixie.SalamanderEntityMCA;
import com.prirorio.ifcintegrations.entity.pixie.SylphEntity;
import com.prirorio.ifcintegrations.entity.pixie.SylphEntityMCA;

import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static state. The fields are set in declaration order when the class first loads, and
 * that order is also the order in which the entries are queued on ENTITIES.
 */
public class ModEntities
{
    /**
     * Each path passed to register is joined to this namespace to form an id such as
     * ifcintegrations:drowned_siren. Passing the same path twice makes register throw, so every
     * path in this class must stay unique.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "ifcintegrations");

    /**
     * <ul>MCGorgon Entities</ul>
     */
    public static final DeferredHolder<EntityType<?>, EntityType<DrownedSirenEntity>> DROWNED_SIREN = ENTITIES.register("drowned_siren", () ->
            EntityType.Builder.of(DrownedSirenEntity::new, MobCategory.MONSTER).sized(0.6f, 1.95f).build("drowned_siren"));
    /**
     * Uses the same 0.6 by 1.95 box as the drowned siren above. Each build call repeats its
     * registry path, so a renamed entry needs both strings changed.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<MCGorgonEntity>> MC_GORGON = ENTITIES.register("mc_gorgon", () ->
            EntityType.Builder.of(MCGorgonEntity::new, MobCategory.MONSTER).sized(0.6f, 1.95f).build("mc_gorgon"));
    /**
     * Registered under MONSTER like the plain gorgon. The pixie MCA variants further down use
     * CREATURE instead, so the two groups count against different spawn caps.
     */
    public static final DeferredHolder<EntityType<?>,EntityType<MCGorgonMCAEntity>> GORGON_MCA = ENTITIES.register("gorgon_mca", () ->
            EntityType.Builder.of(MCGorgonMCAEntity::new, MobCategory.MONSTER).sized(0.6f, 1.95f).build("gorgon_mca"));
    public static final DeferredHolder<EntityType<?>, EntityType<MedusaHumanEntity>> MEDUSA_HUMAN = ENTITIES.register("medusa_human", () ->
            EntityType.Builder.of(MedusaHumanEntity::new, MobCategory.MONSTER).sized(0.6f, 1.95f).build("medusa_human"));
    public static final DeferredHolder<EntityType<?>, EntityType<ChrysaorEntity>> CHRYSAOR = ENTITIES.register("chrysaor", () ->
            EntityType.Builder.of(ChrysaorEntity::new, MobCategory.MONSTER).sized(0.6f, 1.95f).build("chrysaor"));
    /**
     * At 2.3 high the box is taller than two blocks, so a geryon needs three blocks of headroom to
     * pass where 1.95-high mobs fit in two.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GeryonEntity>> GERYON = ENTITIES.register("geryon", () ->
            EntityType.Builder.of(GeryonEntity::new, MobCategory.MONSTER).sized(0.9f, 2.3f).build("geryon"));
    /**
     * The 1.4 width is wider than one block, so a pegasus needs a gap at least two blocks wide and
     * two high to move through.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<PegasusEntity>> PEGASUS = ENTITIES.register("pegasus", () ->
            EntityType.Builder.of(PegasusEntity::new, MobCategory.MONSTER).sized(1.4f, 1.4f).build("pegasus"));

    /**
     * <ul>Pixie entities</ul>
     */
    public static final DeferredHolder<EntityType<?>,EntityType<OceanideEntity>> OCEANIDE = ENTITIES.register("oceanide", () ->
            EntityType.Builder.of(OceanideEntity::new, MobCategory.MONSTER).sized(0.4f, 0.8f).build("oceanide"));
    /**
     * Naiad and nereid use WATER_CREATURE, while every other plain pixie type uses MONSTER. The
     * category picks the spawn cap and the natural spawn pool the type falls under.
     */
    public static final DeferredHolder<EntityType<?>,EntityType<NaiadEntity>> NAIAD = ENTITIES.register("naiad", () ->
            EntityType.Builder.of(NaiadEntity::new, MobCategory.WATER_CREATURE).sized(0.4f, 0.8f).build("naiad"));
    public static final DeferredHolder<EntityType<?>,EntityType<NereidEntity>> NEREID = ENTITIES.register("nereid", () ->
            EntityType.Builder.of(NereidEntity::new, MobCategory.WATER_CREATURE).sized(0.4f, 0.8f).build("nereid"));
    public static final DeferredHolder<EntityType<?>,EntityType<DryadEntity>> DRYAD = ENTITIES.register("dryad", () ->
            EntityType.Builder.of(DryadEntity::new, MobCategory.MONSTER).sized(0.4f, 0.8f).build("dryad"));
    public static final DeferredHolder<EntityType<?>,EntityType<HamadryadEntity>> HAMADRYAD = ENTITIES.register("hamadryad", () ->
            EntityType.Builder.of(HamadryadEntity::new, MobCategory.MONSTER).sized(0.4f, 0.8f).build("hamadryad"));
    public static final DeferredHolder<EntityType<?>,EntityType<MeliadEntity>> MELIAD = ENTITIES.register("meliad", () ->
            EntityType.Builder.of(MeliadEntity::new, MobCategory.MONSTER).sized(0.4f, 0.8f).build("meliad"));
    public static final DeferredHolder<EntityType<?>,EntityType<SalamanderEntity>> SALAMANDER = ENTITIES.register("salamander", () ->
            EntityType.Builder.of(SalamanderEntity::new, MobCategory.MONSTER).sized(0.4f, 0.8f).build("salamander"));
    public static final DeferredHolder<EntityType<?>,EntityType<SylphEntity>> SYLPH = ENTITIES.register("sylph", () ->
            EntityType.Builder.of(SylphEntity::new, MobCategory.MONSTER).sized(0.4f, 0.8f).build("sylph"));
    public static final DeferredHolder<EntityType<?>,EntityType<RoyalPixieEntity>> ROYAL_PIXIE = ENTITIES.register("royal_pixie", () ->
            EntityType.Builder.of(RoyalPixieEntity::new, MobCategory.MONSTER).sized(0.4f, 0.8f).build("royal_pixie"));
    public static final DeferredHolder<EntityType<?>,EntityType<PixieMaleEntity>> PIXIE_MALE = ENTITIES.register("pixie_male", () ->
            EntityType.Builder.of(PixieMaleEntity::new, MobCategory.MONSTER).sized(0.4f, 0.8f).build("pixie_male"));
    /**
     * Oberon is the only entry in the pixie group not sized 0.4 by 0.8. Its 1.2 by 2.8 box needs a
     * two-block-wide, three-block-high opening.
     */
    public static final DeferredHolder<EntityType<?>,EntityType<OberonEntity>> OBERON = ENTITIES.register("oberon", () ->
            EntityType.Builder.of(OberonEntity::new, MobCategory.MONSTER).sized(1.2f, 2.8f).build("oberon"));
    /**
     * <ul>Pixie MCA entities</ul>
     */
    public static final DeferredHolder<EntityType<?>, EntityType<OceanideEntityMCA>> OCEANIDE_MCA = ENTITIES.register("oceanide_mca", () ->
            EntityType.Builder.of(OceanideEntityMCA::new, MobCategory.CREATURE).sized(0.4F, 0.8f).build("oceanide_mca"));
    /**
     * Every pixie MCA variant uses CREATURE, including the water ones. A naiad_mca therefore falls
     * under a different spawn cap from a plain naiad, though both keep the same 0.4 by 0.8 box.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<NaiadEntityMCA>> NAIAD_MCA = ENTITIES.register("naiad_mca", () ->
            EntityType.Builder.of(NaiadEntityMCA::new, MobCategory.CREATURE).sized(0.4F, 0.8f).build("naiad_mca"));
    public static final DeferredHolder<EntityType<?>, EntityType<NereidEntityMCA>> NEREID_MCA = ENTITIES.register("nereid_mca", () ->
            EntityType.Builder.of(NereidEntityMCA::new, MobCategory.CREATURE).sized(0.4F, 0.8f).build("nereid_mca"));
    public static final DeferredHolder<EntityType<?>, EntityType<DryadEntityMCA>> DRYAD_MCA = ENTITIES.register("dryad_mca", () ->
            EntityType.Builder.of(DryadEntityMCA::new, MobCategory.CREATURE).sized(0.4F, 0.8f).build("dryad_mca"));
    public static final DeferredHolder<EntityType<?>, EntityType<HamadryadEntityMCA>> HAMADRYAD_MCA = ENTITIES.register("hamadryad_mca", () ->
            EntityType.Builder.of(HamadryadEntityMCA::new, MobCategory.CREATURE).sized(0.4F, 0.8f).build("hamadryad_mca"));
    public static final DeferredHolder<EntityType<?>, EntityType<MeliadEntityMCA>> MELIAD_MCA = ENTITIES.register("meliad_mca", () ->
            EntityType.Builder.of(MeliadEntityMCA::new, MobCategory.CREATURE).sized(0.4F, 0.8f).build("meliad_mca"));
    public static final DeferredHolder<EntityType<?>, EntityType<SalamanderEntityMCA>> SALAMANDER_MCA = ENTITIES.register("salamander_mca", () ->
            EntityType.Builder.of(SalamanderEntityMCA::new, MobCategory.CREATURE).sized(0.4F, 0.8f).build("salamander_mca"));
    public static final DeferredHolder<EntityType<?>, EntityType<SylphEntityMCA>> SYLPH_MCA = ENTITIES.register("sylph_mca", () ->
            EntityType.Builder.of(SylphEntityMCA::new, MobCategory.CREATURE).sized(0.4F, 0.8f).build("sylph_mca"));
    public static final DeferredHolder<EntityType<?>, EntityType<RoyalPixieEntityMCA>> ROYAL_PIXIE_MCA = ENTITIES.register("royal_pixie_mca", () ->
            EntityType.Builder.of(RoyalPixieEntityMCA::new, MobCategory.CREATURE).sized(0.4F, 0.8f).build("royal_pixie_mca"));
    public static final DeferredHolder<EntityType<?>, EntityType<PixieMaleEntityMCA>> PIXIE_MALE_MCA = ENTITIES.register("pixie_male_mca", () ->
            EntityType.Builder.of(PixieMaleEntityMCA::new, MobCategory.CREATURE).sized(0.4F, 0.8f).build("pixie_male_mca"));

    /**
     * <ul>Ghost Entities</ul>
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GhostMCAEntity>> GHOST_MCA = ENTITIES.register("ghost_mca", () ->
            EntityType.Builder.<GhostMCAEntity>of(GhostMCAEntity::new, MobCategory.MONSTER).sized(0.6F, 1.95F).build("ghost_mca"));

    /**
     * <ul>Beast man</ul>
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BeastManEntity>> BEAST_MAN_MALE = ENTITIES.register("beast_man_male", () ->
            EntityType.Builder.of((EntityType<BeastManEntity> type, Level level) -> new BeastManEntity(type, level, Gender.MALE), MobCategory.CREATURE).sized(0.6F, 1.95F).build("beast_man_male"));
    /**
     * This entry and the one above it share BeastManEntity. Each factory lambda passes a fixed
     * gender, so the entity type that gets spawned alone decides male or female. The typed lambda
     * parameters let Builder.of infer the entity class. A bare constructor reference can't be used
     * here, because the constructor takes the extra gender argument.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BeastManEntity>> BEAST_MAN_FEMALE = ENTITIES.register("beast_man_female", () ->
            EntityType.Builder.of((EntityType<BeastManEntity> type, Level level) -> new BeastManEntity(type, level, Gender.FEMALE), MobCategory.CREATURE).sized(0.6F, 1.95F).build("beast_man_female"));

    /**
     * Every goblin is built with Gender.MALE, since no female goblin type exists. Its 1.1 height
     * is just over one block, so a goblin still needs two blocks of headroom despite its small
     * box.
     */
    public static final DeferredHolder<EntityType<?>,EntityType<GoblinEntity>> GOBLIN = ENTITIES.register("goblin", () ->
            EntityType.Builder.of((EntityType<GoblinEntity> type, Level level) -> new GoblinEntity(type, level, Gender.MALE), MobCategory.MONSTER).sized(0.5F, 1.1F).build("goblin"));

    /**
     * MISC is the category for things that don't naturally spawn as mobs, so the crib never counts
     * against a mob spawn cap. Its 0.9 by 0.5 box is wide and flat and fits inside a single block
     * space.
     */
    public static final DeferredHolder<EntityType<?>,EntityType<StrawCribEntity>> STRAW_CRIB = ENTITIES.register("straw_crib", () ->
            EntityType.Builder.of(StrawCribEntity::new, MobCategory.MISC).sized(0.9F, 0.5F).build("straw_crib"));

    /**
     * Must be called once with the mod's event bus while the mod is being constructed, before
     * registries freeze. Without this call no supplier above runs and no holder is ever bound. A
     * DeferredRegister refuses to attach to a second bus, so calling it twice throws.
     */
    public static void register(IEventBus eventBus) {
        // Attaching the register also loads this class if nothing has yet, which queues every
        // entry above before the bus can fire the registry event.
        ENTITIES.register(eventBus);
    }
}
