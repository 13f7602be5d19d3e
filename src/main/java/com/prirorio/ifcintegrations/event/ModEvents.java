/*
 * Bridges Ice and Fire creatures and MCA villagers through NeoForge event handlers, mostly on the
 * server. When an Ice and Fire siren, gorgon, pixie or ghost joins a level, the join is cancelled
 * and one of this mod's entities is added in its place. MCA newborns, and MCA baby items in player
 * inventories, are swapped for special offspring according to which parent entities are loaded
 * nearby. Several features share state through entity persistent data and item custom data:
 * contract ownership ("ContractOwner", "BoundUUID"), one-time birth flags ("HasGivenGeryon",
 * "HasGivenChrysaor") and a Medusa conversion timer set by an interaction and counted down by a
 * tick handler. Chunk loads near villages add biome-matched beast men once per area, recorded in
 * BeastChunkTracker, and a nested client-only class mutes the pixie taunt sound.
 */
package com.prirorio.ifcintegrations.event;

import com.iafenvoy.iceandfire.data.component.ChainData;
import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.prirorio.ifcintegrations.BeastChunkTracker;
import com.prirorio.ifcintegrations.IFCConfig;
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
import com.prirorio.ifcintegrations.entity.pixie.HamadryadEntity;
import com.prirorio.ifcintegrations.entity.pixie.NereidEntity;
import com.prirorio.ifcintegrations.entity.pixie.OberonEntity;
import com.prirorio.ifcintegrations.entity.pixie.PixieMaleEntity;
import com.prirorio.ifcintegrations.entity.pixie.RoyalPixieEntity;
import com.prirorio.ifcintegrations.integration.CuriosCompat;
import com.prirorio.ifcintegrations.item.BeastBabyItem;
import com.prirorio.ifcintegrations.item.ContractItem;
import com.prirorio.ifcintegrations.item.RoyalAmuletItem;
import com.prirorio.ifcintegrations.registry.ModEntities;
import com.prirorio.ifcintegrations.registry.ModItems;

import java.util.List;
import java.util.UUID;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.BreedableRelationship;
import net.conczin.mca.entity.ai.Genetics;
import net.conczin.mca.entity.ai.MemoryModuleTypeMCA;
import net.conczin.mca.entity.ai.MoveState;
import net.conczin.mca.entity.ai.Traits;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.conczin.mca.item.components.BabyParentsComponent;
import net.conczin.mca.registry.DataComponentsMCA;
import net.conczin.mca.resources.Names;
import net.conczin.mca.server.world.data.FamilyTree;
import net.conczin.mca.server.world.data.FamilyTreeNode;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "ifcintegrations")
public class ModEvents {
    /**
     * Key of this mod's fairy confusion enchantment; both onFairyTick and the client onPlaySound
     * look it up on the player's chest slot item, so both react to the same enchanted chestplate.
     */
    public static final ResourceKey<Enchantment> FAIRY_CONFUSION = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath("ifcintegrations", "fairy_confusion"));

    /**
     * Checks run in a fixed order: ghost cleanup, siren, gorgon, newborn substitution, pixie,
     * ghost. A replacement cancels the join and returns, and a disabled config switch returns from
     * the whole handler, so later checks never see that entity.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        Level level = event.getLevel();
        // Everything below needs a ServerLevel for finalizeSpawn, particles and the family tree,
        // so the client side and any other Level subclass are skipped.
        if (level.isClientSide()) return;
        if (!(level instanceof ServerLevel serverLevel)) return;
        Entity entity = event.getEntity();
        // Ice and Fire entities are matched by text rather than by class: the description id by
        // substring and the encode id exactly. getEncodeId can return null, so each match guards
        // it.
        String identificadorObjeto = entity.getType().getDescriptionId();
        String encodeId = entity.getEncodeId();
        // A plain MCA villager joining with a UUID that some ghost remembers as its original
        // villager (set in onVillagerDeath) makes that ghost vanish. Ghosts are excluded both by
        // class and by a "ghost" substring in the description id so they never clear themselves.
        if (entity instanceof VillagerEntityMCA && !(entity instanceof GhostMCAEntity) && !entity.getType().getDescriptionId().contains("ghost")) {
            UUID revivedUUID = entity.getUUID();
            // Box spans 200 blocks each way on X and Z around the villager and a fixed Y range of
            // -200 to 320; a villager at x=50 searches x from -150 to 250.
            serverLevel.getEntitiesOfClass(GhostMCAEntity.class,
                            new AABB(entity.getX() - 200, -200, entity.getZ() - 200, entity.getX() + 200, 320, entity.getZ() + 200))
                    .stream()
                    .filter(g -> revivedUUID.equals(g.getOriginalVillagerUUID()))
                    .forEach(g -> {
                        // Particles are sent through the ghost's own level, which is only done
                        // when that level is a ServerLevel.
                        if (g.level() instanceof ServerLevel sl)
                            sl.sendParticles(ParticleTypes.SOUL, g.getX(), g.getY() + 1, g.getZ(), 15, 0.3, 0.5, 0.3, 0.02);
                        // The ghost is removed outright, with no death event, so onVillagerDeath
                        // does not run for it.
                        g.discard();
                    });
        }
        // Ice and Fire siren: replaced by a DrownedSirenEntity at the same position and rotation
        // when sirens are enabled.
        if (identificadorObjeto.contains("iceandfire.siren") || (encodeId != null && encodeId.equals("iceandfire:siren"))) {
            if (!IFCConfig.SIRENAS_ENABLED.get()) return;
            // A DrownedSirenEntity that passes the id test is left alone, so the substitute added
            // below is never replaced in turn.
            if (entity instanceof DrownedSirenEntity) return;
            DrownedSirenEntity mySiren = ModEntities.DROWNED_SIREN.get().create(level);
            if (mySiren != null) {
                mySiren.moveTo(entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
                // finalizeSpawn runs before addFreshEntity so the substitute is fully initialised,
                // as a natural spawn would be, before it enters the world.
                mySiren.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(BlockPos.containing(mySiren.position())), MobSpawnType.EVENT, null);
                serverLevel.addFreshEntity(mySiren);
                // Cancelling keeps the original siren out of the world; if create returned null
                // the event is not cancelled and the remaining checks still run.
                event.setCanceled(true);
                return;
            }
        }
        // && binds tighter than ||, so this is the same description-id-or-encode-id test used for
        // the siren.
        if (identificadorObjeto.contains("iceandfire.gorgon") || encodeId != null && encodeId.equals("iceandfire:gorgon")) {
            if (!IFCConfig.GORGONAS_ENABLED.get()) return;
            // Same self-replacement guard as for the siren.
            if (entity instanceof MCGorgonEntity) return;
            MCGorgonEntity myGorgon = ModEntities.MC_GORGON.get().create(level);
            if (myGorgon != null) {
                myGorgon.moveTo(entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
                myGorgon.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(BlockPos.containing(myGorgon.position())), MobSpawnType.EVENT, null);
                serverLevel.addFreshEntity(myGorgon);
                event.setCanceled(true);
                return;
            }
        }
        // Sustituye a los bebés MCA recién nacidos según la especie de sus padres
        if (entity instanceof VillagerEntityMCA babyVillager
                && !(entity instanceof DrownedSirenEntity)
                && !(entity instanceof GeryonEntity)
                && !(entity instanceof BeastManEntity)
                && !event.loadedFromDisk()
                && babyVillager.getAge() < 0
                && babyVillager.tickCount <= 1) {
            // Relationships and the family entry may be null for a fresh villager; without both
            // there are no parents to inspect and the baby stays an ordinary villager. The parent
            // checks below run in order goblin, Chrysaor father, beast man, siren mother, and the
            // first that spawns a substitute ends the handler.
            BreedableRelationship villagerRelations = babyVillager.getRelationships();
            if (villagerRelations != null && villagerRelations.getFamilyEntry() != null) {
                FamilyTreeNode familyEntry = villagerRelations.getFamilyEntry();
                UUID goblinFatherUUID = familyEntry.father();
                UUID goblinMotherUUID = familyEntry.mother();
                // Parents are resolved only among entities loaded in this level; a parent
                // elsewhere counts as absent and gives no substitution.
                Entity goblinFatherEntity = goblinFatherUUID != null ? serverLevel.getEntity(goblinFatherUUID) : null;
                Entity goblinMotherEntity = goblinMotherUUID != null ? serverLevel.getEntity(goblinMotherUUID) : null;
                if (goblinFatherEntity instanceof GoblinEntity || goblinMotherEntity instanceof GoblinEntity) {
                    // 90 percent male: a roll of 0.95 gives a female goblin.
                    boolean isMaleGoblin = serverLevel.getRandom().nextFloat() < 0.9f;
                    GoblinEntity babyGoblin = ModEntities.GOBLIN.get().create(serverLevel);
                    if (babyGoblin != null) {
                        babyGoblin.getGenetics().setGender(isMaleGoblin ? Gender.MALE : Gender.FEMALE);
                        babyGoblin.moveTo(babyVillager.getX(), babyVillager.getY(), babyVillager.getZ(), babyVillager.getYRot(), babyVillager.getXRot());
                        // An independent 15 percent roll adds the hobgoblin trait.
                        if (serverLevel.getRandom().nextFloat() < 0.15f) {
                            babyGoblin.getTraits().addTrait(Traits.Trait.valueOf("goblin_hobgoblin"));
                        }
                        if (babyVillager.hasCustomName()) babyGoblin.setCustomName(babyVillager.getCustomName());
                        // The same negative age of -387000 is given to every newborn substitute in
                        // this handler so each starts as a baby; the MCA baby is never added
                        // because the join is cancelled.
                        babyGoblin.setAge(-387000);
                        serverLevel.addFreshEntity(babyGoblin);
                        event.setCanceled(true);
                        return;
                    }
                }
                UUID fatherUUID = familyEntry.father();
                Entity fatherEntity = fatherUUID != null ? serverLevel.getEntity(fatherUUID) : null;
                // A Chrysaor father yields at most one Geryon: "HasGivenGeryon" in the Chrysaor's
                // persistent data is set here and also in onPlayerTick's item path, so either
                // route uses up the single birth and later babies fall through to the next checks.
                if (fatherEntity instanceof ChrysaorEntity chrysaor) {
                    CompoundTag nbt = chrysaor.getPersistentData();
                    if (!nbt.getBoolean("HasGivenGeryon")) {
                        GeryonEntity babyGeryon = ModEntities.GERYON.get().create(serverLevel);
                        if (babyGeryon != null) {
                            babyGeryon.moveTo(babyVillager.getX(), babyVillager.getY(), babyVillager.getZ(), babyVillager.getYRot(), babyVillager.getXRot());
                            babyGeryon.getGenetics().setGender(Gender.MALE);
                            FamilyTree worldTree = FamilyTree.get(serverLevel);
                            if (worldTree != null) {
                                // getOrCreate returns the existing node for that UUID if present;
                                // the fixed names apply only when a node has to be created.
                                FamilyTreeNode fNode = worldTree.getOrCreate(fatherUUID, "Crisaor", Gender.MALE);
                                FamilyTreeNode mNode = worldTree.getOrCreate(familyEntry.mother(), "Madre", Gender.FEMALE);
                                babyGeryon.getRelationships().getFamilyEntry().setFather(fNode);
                                babyGeryon.getRelationships().getFamilyEntry().setMother(mNode);
                            }
                            babyGeryon.setAge(-387000);
                            if (babyVillager.hasCustomName()) babyGeryon.setCustomName(babyVillager.getCustomName());
                            nbt.putBoolean("HasGivenGeryon", true);
                            serverLevel.addFreshEntity(babyGeryon);
                            event.setCanceled(true);
                            return;
                        }
                    }
                }
                UUID beastMotherUUID = familyEntry.mother();
                UUID beastFatherUUID = familyEntry.father();
                Entity beastMother = beastMotherUUID != null ? serverLevel.getEntity(beastMotherUUID) : null;
                Entity beastFather = beastFatherUUID != null ? serverLevel.getEntity(beastFatherUUID) : null;
                if (beastMother instanceof BeastManEntity || beastFather instanceof BeastManEntity) {
                    // The mother wins when both parents are beast men; the cast of the father
                    // cannot fail because the condition above guarantees one of them is a
                    // BeastManEntity.
                    BeastManEntity beastParent = (beastMother instanceof BeastManEntity bm) ? bm : (BeastManEntity) beastFather;
                    // Trait precedence is canine, feline, harpy, cervid, and feline again when
                    // none of the checks is true.
                    Traits.Trait inheritedTrait = beastParent.isCanine()
                            ? Traits.Trait.valueOf("canine")
                            : beastParent.isFeline()
                            ? Traits.Trait.valueOf("feline")
                            : beastParent.isHarpy()
                                    ? Traits.Trait.valueOf("harpy")
                                    : beastParent.isCervid() ? Traits.Trait.valueOf("cervid") : Traits.Trait.valueOf("feline");
                    // One roll decides both outcome and sex: below 0.3 male, 0.3 up to 0.6 female,
                    // 0.6 or more no beast baby, letting the siren-mother check run. A roll of
                    // 0.45 gives a female.
                    float beastRoll = serverLevel.getRandom().nextFloat();
                    if (beastRoll < 0.6f) {
                        boolean isMale = beastRoll < 0.3f;
                        EntityType<BeastManEntity> beastType = isMale
                                ? ModEntities.BEAST_MAN_MALE.get()
                                : ModEntities.BEAST_MAN_FEMALE.get();
                        BeastManEntity babyBeast = beastType.create(serverLevel);
                        if (babyBeast != null) {
                            babyBeast.moveTo(
                                    babyVillager.getX(), babyVillager.getY(), babyVillager.getZ(), babyVillager.getYRot(), babyVillager.getXRot());
                            babyBeast.getTraits().addTrait(inheritedTrait);
                            // nextInt(5) + 1 gives an outfit index from 1 to 5.
                            babyBeast.setOutfitIndex(serverLevel.getRandom().nextInt(5) + 1);
                            babyBeast.randomizeHair();
                            babyBeast.initializeSkin(false);
                            babyBeast.getVillagerBrain().randomize();
                            // Genes come from whichever parents are MCA villagers: both are
                            // combined father first, a single one is combined with itself, and
                            // with neither the genetics are randomised.
                            Genetics motherGenes = (beastMother instanceof VillagerEntityMCA mv) ? mv.getGenetics() : null;
                            Genetics fatherGenes = (beastFather instanceof VillagerEntityMCA fv) ? fv.getGenetics() : null;
                            if (motherGenes != null && fatherGenes != null) {
                                babyBeast.getGenetics().combine(fatherGenes, motherGenes);
                            } else if (motherGenes != null) {
                                babyBeast.getGenetics().combine(motherGenes, motherGenes);
                            } else if (fatherGenes != null) {
                                babyBeast.getGenetics().combine(fatherGenes, fatherGenes);
                            } else babyBeast.getGenetics().randomize();
                            // Traits are inherited from each MCA parent on top of the beast trait
                            // already added.
                            if (beastMother instanceof VillagerEntityMCA motherVillager)
                                babyBeast.getTraits().inherit(motherVillager.getTraits());
                            if (beastFather instanceof VillagerEntityMCA fatherVillager)
                                babyBeast.getTraits().inherit(fatherVillager.getTraits());
                            // The MCA baby's custom name is kept if it had one; otherwise an MCA
                            // citizen name is picked for the chosen sex.
                            if (babyVillager.hasCustomName()) babyBeast.setCustomName(babyVillager.getCustomName());
                            else {
                                String generatedName =
                                        Names.pickCitizenName(isMale ? Gender.MALE : Gender.FEMALE, babyBeast);
                                babyBeast.setCustomName(Component.literal(generatedName));
                            }
                            // Parent nodes are linked in the world family tree so MCA sees the
                            // beast baby as the child of both parents; missing nodes get random
                            // citizen names.
                            FamilyTree worldTree = FamilyTree.get(serverLevel);
                            if (worldTree != null) {
                                FamilyTreeNode fatherNode = worldTree.getOrCreate(
                                        familyEntry.father(), Names.pickCitizenName(Gender.MALE), Gender.MALE);
                                FamilyTreeNode motherNode = worldTree.getOrCreate(
                                        familyEntry.mother(), Names.pickCitizenName(Gender.FEMALE), Gender.FEMALE);
                                babyBeast.getRelationships().getFamilyEntry().setFather(fatherNode);
                                babyBeast.getRelationships().getFamilyEntry().setMother(motherNode);
                            }
                            babyBeast.setAge(-387000);
                            serverLevel.addFreshEntity(babyBeast);
                            serverLevel.sendParticles(
                                    ParticleTypes.HEART,
                                    babyBeast.getX(),
                                    babyBeast.getY() + 0.5,
                                    babyBeast.getZ(),
                                    15,
                                    0.3,
                                    0.3,
                                    0.3,
                                    0.1);
                            serverLevel.playSound(
                                    null,
                                    babyBeast.blockPosition(),
                                    SoundEvents.WOLF_HOWL,
                                    SoundSource.NEUTRAL,
                                    1.0f,
                                    1.0f);
                            // Cancel and return only after the substitute is added, so a failed
                            // create leaves the MCA baby untouched.
                            event.setCanceled(true);
                            return;
                        }
                    }
                }
                UUID motherUUID = familyEntry.mother();
                if (motherUUID != null) {
                    Entity mother = serverLevel.getEntity(motherUUID);
                    // A siren mother gives a female siren baby with a 25 percent chance; otherwise
                    // the MCA baby stays.
                    if (mother instanceof DrownedSirenEntity) {
                        if (serverLevel.getRandom().nextFloat() < 0.25f) {
                            DrownedSirenEntity babySiren =
                                    ModEntities.DROWNED_SIREN.get().create(serverLevel);
                            if (babySiren != null) {
                                babySiren.moveTo(babyVillager.getX(), babyVillager.getY(), babyVillager.getZ(), babyVillager.getYRot(), babyVillager.getXRot());
                                babySiren.getGenetics().setGender(Gender.FEMALE);
                                FamilyTree worldTree = FamilyTree.get(serverLevel);
                                if (worldTree != null) {
                                    FamilyTreeNode fatherNode = worldTree.getOrCreate(
                                            familyEntry.father(), Names.pickCitizenName(Gender.MALE), Gender.MALE);
                                    FamilyTreeNode motherNode = worldTree.getOrCreate(
                                            familyEntry.mother(), Names.pickCitizenName(Gender.FEMALE), Gender.FEMALE);
                                    babySiren.getRelationships().getFamilyEntry().setFather(fatherNode);
                                    babySiren.getRelationships().getFamilyEntry().setMother(motherNode);
                                }
                                babySiren.setAge(-387000);
                                if (babyVillager.hasCustomName()) babySiren.setCustomName(babyVillager.getCustomName());
                                else {
                                    String mcaName = Names.pickCitizenName(Gender.FEMALE, babySiren);
                                    babySiren.setCustomName(Component.literal(mcaName));
                                }
                                serverLevel.addFreshEntity(babySiren);
                                serverLevel.sendParticles(
                                        ParticleTypes.SPLASH,
                                        babySiren.getX(),
                                        babySiren.getY() + 0.5,
                                        babySiren.getZ(),
                                        20,
                                        0.3,
                                        0.3,
                                        0.3,
                                        0.1);
                                serverLevel.playSound(
                                        null,
                                        babySiren.blockPosition(),
                                        SoundEvents.BUBBLE_COLUMN_UPWARDS_INSIDE,
                                        SoundSource.NEUTRAL,
                                        1.0f,
                                        1.0f);
                                // Last substitution in the chain; if nothing matched, the MCA baby
                                // joins normally and the pixie and ghost checks below cannot match
                                // a villager.
                                event.setCanceled(true);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Ice and Fire pixie: replaced by one of this mod's fairy types chosen from the pixie's
        // colour id.
        if (identificadorObjeto.contains("iceandfire.pixie") || (encodeId != null && encodeId.equals("iceandfire:pixie"))) {
            // Returning here also skips the ghost check for this entity.
            if (!IFCConfig.HADAS_ENABLED.get()) return;
            // Royal pixies and male pixies are left as they are, so this mod's own pixie
            // subclasses are not replaced.
            if (entity instanceof RoyalPixieEntity || entity instanceof PixieMaleEntity) return;
            if (entity instanceof PixieEntity iafPixie) {
                int colorId = iafPixie.getColor();
                RandomSource random = level.getRandom();
                EntityType<?> tipoElegido;
                // Colour 0 gives a salamander, 1 a sylph, 2 one of three water fairies with equal
                // chance, 3 one of two tree fairies, and 4 or any other value a male pixie.
                switch (colorId) {
                    case 0: {
                        tipoElegido = ModEntities.SALAMANDER.get();
                        break;
                    }
                    case 1: {
                        tipoElegido = ModEntities.SYLPH.get();
                        break;
                    }
                    case 2: {
                        EntityType<?>[] opcionesAzules = {
                            ModEntities.OCEANIDE.get(),
                            ModEntities.NAIAD.get(),
                            ModEntities.NEREID.get()
                        };
                        tipoElegido = opcionesAzules[random.nextInt(opcionesAzules.length)];
                        break;
                    }
                    case 3: {
                        EntityType<?>[] opcionesVerdes = {ModEntities.DRYAD.get(), ModEntities.MELIAD.get()};
                        tipoElegido = opcionesVerdes[random.nextInt(opcionesVerdes.length)];
                        break;
                    }
                    case 4: {
                        tipoElegido = ModEntities.PIXIE_MALE.get();
                        break;
                    }
                    default: {
                        tipoElegido = ModEntities.PIXIE_MALE.get();
                    }
                }
                Entity miCriatura = tipoElegido.create(level);
                if (miCriatura != null) {
                    miCriatura.moveTo(iafPixie.getX(), iafPixie.getY(), iafPixie.getZ(), iafPixie.getYRot(), iafPixie.getXRot());
                    // finalizeSpawn exists only on Mob, so the chosen type is checked before
                    // calling it.
                    if (miCriatura instanceof Mob mobEntity) {
                        mobEntity.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(BlockPos.containing(mobEntity.position())), MobSpawnType.EVENT, null);
                    }
                    serverLevel.addFreshEntity(miCriatura);
                    // Unlike the other branches there is no return here, so control falls through
                    // to the ghost check, whose id test the pixie does not pass.
                    event.setCanceled(true);
                }
            }
        }
        // Ice and Fire ghost: replaced by a GhostMCAEntity; the same FANTASMAS switch also gates
        // ghosts made from dead villagers in onVillagerDeath.
        if (identificadorObjeto.contains("iceandfire.ghost") || (encodeId != null && encodeId.equals("iceandfire:ghost"))) {
            if (!IFCConfig.FANTASMAS_ENABLED.get()) return;
            if (entity instanceof GhostMCAEntity) return;
            GhostMCAEntity myGhost = ModEntities.GHOST_MCA.get().create(level);
            if (myGhost != null) {
                myGhost.moveTo(entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
                myGhost.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(BlockPos.containing(myGhost.position())), MobSpawnType.EVENT, null);
                serverLevel.addFreshEntity(myGhost);
                event.setCanceled(true);
                return;
            }
        }
    }

    /**
     * Every 10 game ticks on the server, scans the player's inventory for MCA baby items carrying
     * parent data and, depending on the parents, swaps the slot for one of this mod's baby items.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        Level level = player.level();
        // gameTime % 10 limits the scan to one tick in ten; with gameTime 1234 the handler
        // returns, with 1240 it runs.
        if (level.isClientSide || level.getGameTime() % 10 != 0) return;
        if (level instanceof ServerLevel serverLevel) {
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                ItemStack stack = player.getInventory().getItem(i);
                // hasBeenProcessed skips stacks already judged. A stack is marked only when a
                // parent branch below matches, so a baby whose parents are not loaded is rechecked
                // every 10 ticks until one is.
                if (stack.has(DataComponentsMCA.BABY_PARENTS) && !hasBeenProcessed(stack)) {
                    BabyParentsComponent parents = stack.get(DataComponentsMCA.BABY_PARENTS);
                    if (parents == null) continue;
                    UUID motherUUID = parents.mother();
                    UUID fatherUUID = parents.father();
                    // Parents resolve only if loaded in this level; an absent parent is null and
                    // prints as "Unknown" in the item data.
                    Entity mother = serverLevel.getEntity(motherUUID);
                    Entity father = serverLevel.getEntity(fatherUUID);
                    // Branch order decides precedence: siren mother, Medusa mother, goblin parent,
                    // beast man parent, Chrysaor father.
                    if (mother instanceof DrownedSirenEntity) {
                        // Marking before the roll means each stack gets one 50 percent chance: if
                        // the roll fails the baby stays an MCA baby for good.
                        markAsProcessed(stack);
                        if (level.getRandom().nextFloat() < 0.5f) {
                            ItemStack babyItem = new ItemStack(ModItems.SIREN_BABY_ITEM.get());
                            BeastBabyItem.applyParentData(
                                    babyItem,
                                    motherUUID,
                                    (mother != null ? mother.getName().getString() : "Unknown"),
                                    fatherUUID,
                                    (father != null ? father.getName().getString() : "Unknown"),
                                    player.getUUID(),
                                    player.getName().getString());
                            // setItem replaces the whole slot, so the original baby stack and its
                            // marker are gone.
                            player.getInventory().setItem(i, babyItem);
                            player.displayClientMessage(
                                    Component.translatable("message.ifcintegrations.baby_mutation"), true);
                            player.playSound(SoundEvents.BUBBLE_COLUMN_UPWARDS_INSIDE, 1.0f, 1.0f);
                        }
                    } else if (mother instanceof MedusaHumanEntity medusa) {
                        markAsProcessed(stack);
                        CompoundTag nbt = medusa.getPersistentData();
                        // A Medusa mother yields Chrysaor only once, tracked by "HasGivenChrysaor"
                        // on her persistent data; after that her babies are only marked and stay
                        // ordinary.
                        if (!nbt.getBoolean("HasGivenChrysaor")) {
                            ItemStack babyItem = new ItemStack(ModItems.CHRYSAOR_BABY.get());
                            BeastBabyItem.applyParentData(
                                    babyItem,
                                    motherUUID,
                                    (mother != null ? mother.getName().getString() : "Unknown"),
                                    fatherUUID,
                                    (father != null ? father.getName().getString() : "Unknown"),
                                    player.getUUID(),
                                    player.getName().getString());
                            player.getInventory().setItem(i, babyItem);
                            nbt.putBoolean("HasGivenChrysaor", true);
                            // Pegasus is spawned as a live entity beside the Medusa, with age
                            // -24000, while Chrysaor arrives as an item.
                            PegasusEntity pegasus = ModEntities.PEGASUS.get().create(level);
                            if (pegasus != null) {
                                pegasus.moveTo(medusa.getX(), medusa.getY(), medusa.getZ(), medusa.getYRot(), 0);
                                pegasus.setAge(-24000);
                                level.addFreshEntity(pegasus);
                                serverLevel.sendParticles(
                                        ParticleTypes.EXPLOSION,
                                        medusa.getX(),
                                        medusa.getY() + 1,
                                        medusa.getZ(),
                                        5,
                                        0.5,
                                        0.5,
                                        0.5,
                                        0.1);
                            }
                            player.displayClientMessage(
                                    Component.literal(
                                            "§6¡Los genes de Poseidón han dominado! Crisaor y Pegaso han nacido."),
                                    true);
                            player.playSound(SoundEvents.ENDER_DRAGON_GROWL, 0.5f, 1.5f);
                        }
                    } else if (mother instanceof GoblinEntity || father instanceof GoblinEntity) {
                        markAsProcessed(stack);
                        // Goblin parents give a goblin baby item every time, 90 percent male.
                        boolean isMale = level.getRandom().nextFloat() < 0.9f;
                        ItemStack babyItem = new ItemStack(
                                isMale ? ModItems.GOBLIN_BABY_MALE.get() : ModItems.GOBLIN_BABY_FEMALE.get());
                        BeastBabyItem.applyParentData(
                                babyItem,
                                motherUUID,
                                (mother != null ? mother.getName().getString() : "Unknown"),
                                fatherUUID,
                                (father != null ? father.getName().getString() : "Unknown"),
                                player.getUUID(),
                                player.getName().getString());
                        player.getInventory().setItem(i, babyItem);
                        player.displayClientMessage(
                                Component.translatable("message.ifcintegrations.goblin_baby_mutation"), true);
                        player.playSound(SoundEvents.ZOMBIE_VILLAGER_CONVERTED, 1.0f, 1.0f);
                    } else if (mother instanceof BeastManEntity || father instanceof BeastManEntity) {
                        markAsProcessed(stack);
                        BeastManEntity beastParent = (mother instanceof BeastManEntity bm) ? bm : (BeastManEntity) father;
                        // Same trait precedence as the newborn path, stored on the item as a
                        // string by applyTrait.
                        String traitName = beastParent.isCanine()
                                ? "canine"
                                : beastParent.isFeline()
                                ? "feline"
                                : beastParent.isHarpy()
                                        ? "harpy"
                                        : beastParent.isCervid() ? "cervid" : "feline";
                        // Same split as the newborn path: below 0.3 male, below 0.6 female,
                        // otherwise no change; the stack is already marked, so it is never rolled
                        // again.
                        float roll = level.getRandom().nextFloat();
                        if (roll < 0.6f) {
                            boolean male = roll < 0.3f;
                            ItemStack babyItem = new ItemStack(
                                    male ? ModItems.BEAST_BABY_MALE.get() : ModItems.BEAST_BABY_FEMALE.get());
                            BeastBabyItem.applyTrait(babyItem, traitName);
                            BeastBabyItem.applyParentData(
                                    babyItem,
                                    motherUUID,
                                    (mother != null ? mother.getName().getString() : "Unknown"),
                                    fatherUUID,
                                    (father != null ? father.getName().getString() : "Unknown"),
                                    player.getUUID(),
                                    player.getName().getString());
                            player.getInventory().setItem(i, babyItem);
                            player.displayClientMessage(
                                    Component.translatable("message.ifcintegrations.beast_baby_mutation"), true);
                            player.playSound(SoundEvents.BUBBLE_COLUMN_UPWARDS_INSIDE, 1.0f, 1.0f);
                        }
                    } else if (father instanceof ChrysaorEntity chrysaor) {
                        // Shares the one-time "HasGivenGeryon" flag with onEntityJoin, so a
                        // Chrysaor gives Geryon at most once across both paths.
                        markAsProcessed(stack);
                        CompoundTag nbt = chrysaor.getPersistentData();
                        if (!nbt.getBoolean("HasGivenGeryon")) {
                            ItemStack babyItem = new ItemStack(ModItems.GERYON_BABY.get());
                            BeastBabyItem.applyParentData(
                                    babyItem,
                                    motherUUID,
                                    (mother != null ? mother.getName().getString() : "Unknown"),
                                    fatherUUID,
                                    (father != null ? father.getName().getString() : "Unknown"),
                                    player.getUUID(),
                                    player.getName().getString());
                            player.getInventory().setItem(i, babyItem);
                            nbt.putBoolean("HasGivenGeryon", true);
                            player.displayClientMessage(
                                    Component.literal("§4El gigante pastor ha nacido. Gerión reclama su legado."),
                                    true);
                            player.playSound(SoundEvents.WITHER_SPAWN, 0.7f, 0.8f);
                            serverLevel.sendParticles(
                                    ParticleTypes.LARGE_SMOKE,
                                    chrysaor.getX(),
                                    chrysaor.getY() + 1,
                                    chrysaor.getZ(),
                                    20,
                                    0.5,
                                    0.5,
                                    0.5,
                                    0.05);
                        }
                    }
                }
            }
        }
    }

    /**
     * A dying gorgon of either kind can leave Chrysaor, Pegasus or both as adults at its position.
     */
    @SubscribeEvent
    public static void onGorgonDeath(LivingDeathEvent event) {
        Entity victim = event.getEntity();
        Level level = victim.level();
        if (!level.isClientSide && (victim instanceof MCGorgonEntity || victim instanceof MCGorgonMCAEntity)) {
            // Single roll: below 0.05 both spawn, from 0.05 up to 0.15 one of the two by coin
            // flip, otherwise none; a roll of 0.1 gives exactly one.
            float chance = level.getRandom().nextFloat();
            // The cast holds because the client side was excluded above.
            ServerLevel serverLevel = (ServerLevel) level;
            if (chance < 0.05f) { // 5% Ambos
                spawnLegacyEntity(serverLevel, ModEntities.CHRYSAOR.get(), victim, false);
                spawnLegacyEntity(serverLevel, ModEntities.PEGASUS.get(), victim, false);
            } else if (chance < 0.15f) { // 10% Uno al azar
                if (level.getRandom().nextBoolean()) spawnLegacyEntity(serverLevel, ModEntities.CHRYSAOR.get(), victim, false);
                else spawnLegacyEntity(serverLevel, ModEntities.PEGASUS.get(), victim, false);
            }
        }
    }

    @SubscribeEvent
    public static void onMobTarget(LivingChangeTargetEvent event) {
        // Cancelling the target change keeps every Monster from choosing a ghost as its target.
        if (event.getNewAboutToBeSetTarget() instanceof GhostMCAEntity && event.getEntity() instanceof Monster) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onVillagerHurt(LivingIncomingDamageEvent event) {
        // Only MCA villagers with the pacifist trait hit by a player are affected; the damage
        // itself still goes through.
        if (event.getEntity() instanceof VillagerEntityMCA villager) {
            if (!villager.getTraits().hasTrait("pacifist")) return;
            if (!(event.getSource().getEntity() instanceof Player)) return;
            // Erasing these memories drops the record of the hit, any attack target and the small
            // bounty, so the hit is not remembered.
            villager.getBrain().eraseMemory(MemoryModuleTypeMCA.HIT_BY_PLAYER);
            villager.getBrain().eraseMemory(MemoryModuleType.ATTACK_TARGET);
            villager.getBrain().eraseMemory(MemoryModuleTypeMCA.SMALL_BOUNTY);
        }
    }

    @SubscribeEvent
    public static void onVillagerInteractContract(LivingChangeTargetEvent event) {}

    @SubscribeEvent
    public static void onVillagerMoveStateChange(EntityTickEvent.Post event) {
        if (event.getEntity() instanceof VillagerEntityMCA villager) {
            if (villager.level().isClientSide) return;
            CompoundTag data = villager.getPersistentData();
            if (!data.contains("ContractOwner")) return;
            Player owner =
                    villager.level().getPlayerByUUID(data.getUUID("ContractOwner"));
            if (owner == null) return;
            MoveState state = villager.getVillagerBrain().getMoveState();
            ChainData chainData = ChainData.get(villager);
            // While the villager's move state is FOLLOW it is chained to its owner; in any other
            // state that chain is removed. The isChainedTo checks keep attach and remove from
            // repeating each tick.
            if (state == MoveState.FOLLOW) {
                if (!chainData.isChainedTo((owner.getUUID())))
                    chainData.attachChain(owner.getUUID());
            } else {
                if (chainData.isChainedTo(owner.getUUID())) chainData.removeChain(owner.getUUID());
            }
        }
    }

    @SubscribeEvent
    public static void onContractUpdate(EntityTickEvent.Post event) {
        if (event.getEntity() instanceof VillagerEntityMCA villager) {
            if (villager.level().isClientSide) return;
            // tickCount is the villager's own counter, so villagers refresh on different ticks; a
            // villager at tickCount 40 updates, at 41 it does not.
            if (villager.tickCount % 20 != 0) return;
            CompoundTag data = villager.getPersistentData();
            if (!data.contains("ContractOwner")) return;
            Player owner =
                    villager.level().getPlayerByUUID(data.getUUID("ContractOwner"));
            if (owner == null) return;
            for (int i = 0; i < owner.getInventory().getContainerSize(); i++) {
                ItemStack stack = owner.getInventory().getItem(i);
                // Every contract in the owner's inventory bound to this villager is updated, not
                // just the first found.
                if (stack.getItem() instanceof ContractItem) {
                    CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
                    if (customData != null) {
                        // copyTag gives a copy for reading; the write goes through
                        // CustomData.update below, which stores the edited tag back on the stack.
                        CompoundTag tag = customData.copyTag();
                        if (tag.contains("BoundUUID")
                                && tag.getUUID("BoundUUID").equals(villager.getUUID())) {
                            CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> {
                                t.putString("BoundName", villager.getName().getString());
                                t.putString(
                                        "BoundGender",
                                        villager.getGenetics().getGender().name());
                                t.putString("BoundOwner", owner.getName().getString());
                                // Health is stored as a snapshot and only refreshed on these
                                // one-second updates.
                                t.putFloat("BoundHealth", villager.getHealth());
                            });
                        }
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onVillagerDeath(LivingDeathEvent event) {
        Entity entity = event.getEntity();
        Level level = entity.level();
        if (level.isClientSide()) return;
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (entity instanceof VillagerEntityMCA villager) {
            if (entity instanceof GhostMCAEntity) return;
            String encodeId = entity.getEncodeId();
            if (encodeId == null) return;
            // Only the two base MCA villager ids qualify, so MCA subclasses registered under other
            // ids, such as this mod's creatures, leave no ghost.
            if (!encodeId.equals("mca:male_villager") && !encodeId.equals("mca:female_villager")) return;
            if (!IFCConfig.FANTASMAS_ENABLED.get()) return;
            // 20 percent chance: the handler continues only for rolls below 0.2.
            if (serverLevel.getRandom().nextFloat() >= 0.2f) return;
            GhostMCAEntity ghost = ModEntities.GHOST_MCA.get().create(serverLevel);
            if (ghost == null) return;
            try {
                // The villager's save data is copied into the ghost so appearance and relations
                // carry over; the inventory is removed first so items are not duplicated onto the
                // ghost. If the copy throws, only the gender is transferred.
                CompoundTag mcaNBT = new CompoundTag();
                villager.addAdditionalSaveData(mcaNBT);
                mcaNBT.remove("Inventory");
                ghost.readAdditionalSaveData(mcaNBT);
            } catch (Exception e) {
                if (villager.getGenetics() != null)
                    ghost.getGenetics().setGender(villager.getGenetics().getGender());
            }
            // A custom name is copied; otherwise a non-empty display name is kept as the ghost's
            // custom name.
            if (villager.hasCustomName()) ghost.setCustomName(villager.getCustomName());
            else {
                Component internalName = villager.getName();
                if (internalName != null && !internalName.getString().isEmpty())
                    ghost.setCustomName(internalName);
            }
            // The ghost is linked to the villager's parents in the world family tree, creating
            // nodes with random names if needed.
            FamilyTree worldTree = FamilyTree.get(serverLevel);
            if (worldTree != null
                    && villager.getRelationships() != null
                    && villager.getRelationships().getFamilyEntry() != null) {
                UUID fatherUUID = villager.getRelationships().getFamilyEntry().father();
                UUID motherUUID = villager.getRelationships().getFamilyEntry().mother();
                if (fatherUUID != null) {
                    FamilyTreeNode fNode = worldTree.getOrCreate(
                            fatherUUID, Names.pickCitizenName(Gender.MALE), Gender.MALE);
                    ghost.getRelationships().getFamilyEntry().setFather(fNode);
                }
                if (motherUUID != null) {
                    FamilyTreeNode mNode = worldTree.getOrCreate(
                            motherUUID, Names.pickCitizenName(Gender.FEMALE), Gender.FEMALE);
                    ghost.getRelationships().getFamilyEntry().setMother(mNode);
                }
            }
            ghost.moveTo(entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
            // Health is set to the maximum after the copied data, which may have carried the dead
            // villager's health.
            ghost.setHealth(ghost.getMaxHealth());
            // The original UUID lets onEntityJoin remove this ghost when a villager with that UUID
            // joins again.
            ghost.setOriginalVillagerUUID(villager.getUUID());
            Entity killer = event.getSource().getEntity();
            if (killer instanceof Player killerPlayer)
                ghost.setKillerPlayerUUID(
                        killerPlayer.getUUID());
            serverLevel.addFreshEntity(ghost);
            // The home position is set after the ghost is added to the level.
            ghost.setHomePosition(entity.getX(), entity.getY(), entity.getZ());
            serverLevel.sendParticles(
                    ParticleTypes.SOUL, entity.getX(), entity.getY() + 1, entity.getZ(), 20, 0.3, 0.5, 0.3, 0.02);
        }
    }

    @SubscribeEvent
    public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (event.getTarget() instanceof GhostMCAEntity ghost) {
            if (!ghost.isDormant() && !ghost.isInvisible()) {
                Player player = event.getEntity();
                // If that effect is not registered, the lookup yields false and every such
                // interaction is blocked.
                boolean hasEffect = player.level().registryAccess().registry(Registries.MOB_EFFECT)
                        .flatMap(reg -> reg.getHolder(
                                ResourceLocation.fromNamespaceAndPath("ifcintegrations", "ghostly_possession")))
                        .map(player::hasEffect)
                        .orElse(false);
                if (!hasEffect) {
                    // PASS with cancellation stops the interaction without reporting it as
                    // handled.
                    event.setCancellationResult(InteractionResult.PASS);
                    event.setCanceled(true);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onGeryonHurt(LivingDamageEvent.Post event) {
        if (!(event.getEntity() instanceof GeryonEntity geryon)) return;
        DamageSource source = event.getSource();
        if (source.getDirectEntity() instanceof AbstractArrow arrow) {
            String arrowId = EntityType.getKey(arrow.getType()).toString();
            if (arrowId.equals("iceandfire:hydra_arrow")) {
                CompoundTag nbt = geryon.getPersistentData();
                // The counter lives in persistent data and is not reset in this file, so hits
                // accumulate over the Geryon's lifetime: 0 to 1, then 2, then 3 and death.
                int hits = nbt.getInt("HydraArrowHits") + 1;
                nbt.putInt("HydraArrowHits", hits);
                if (geryon.level() instanceof ServerLevel serverLevel) {
                    serverLevel.sendParticles(
                            ParticleTypes.INSTANT_EFFECT,
                            geryon.getX(),
                            geryon.getY() + 1.5,
                            geryon.getZ(),
                            20,
                            0.2,
                            0.5,
                            0.2,
                            0.05);
                }
                if (hits >= 3) {
                    geryon.setHealth(0);
                    geryon.level()
                            .playSound(
                                    null,
                                    geryon.blockPosition(),
                                    SoundEvents.WITHER_DEATH,
                                    SoundSource.HOSTILE,
                                    1.0f,
                                    0.5f);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Block block = event.getState().getBlock();
        if (isOberonWool(block)) {
            AABB searchArea = new AABB(event.getPos()).inflate(30.0);
            List<OberonEntity> oberons = event.getLevel().getEntitiesOfClass(OberonEntity.class, searchArea);
            // Oberons are checked in list order; one whose current-phase wool differs from the
            // broken block cancels the break, tells the player and stops the loop, while one whose
            // current wool matches is marked as having its wool broken.
            for (OberonEntity oberon : oberons) {
                if (!oberon.isDeadOrDying()) {
                    if (block != oberon.getProtectedWoolForCurrentPhase()) {
                        event.setCanceled(true);
                        if (event.getPlayer() != null) {
                            event.getPlayer()
                                    .displayClientMessage(
                                            Component.translatable("message.ifcintegrations.oberon_wool_protected"),
                                            true);
                        }
                        return;
                    } else {
                        oberon.setWoolBroken(true);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        BlockPos centerPos =
                BlockPos.containing(event.getExplosion().center());
        AABB searchArea = new AABB(centerPos).inflate(35.0);
        List<OberonEntity> oberons = event.getLevel().getEntitiesOfClass(OberonEntity.class, searchArea);
        if (!oberons.isEmpty()) {
            // removeIf edits the explosion's affected block list, so these blocks are never
            // destroyed while the rest of the explosion proceeds.
            event.getAffectedBlocks().removeIf(pos -> isOberonWool(
                    event.getLevel().getBlockState(pos).getBlock()));
        }
    }

    /**
     * Blocks are registered singletons, so identity comparison is enough; other wool colours are
     * not protected.
     */
    private static boolean isOberonWool(Block block) {
        return block == net.minecraft.world.level.block.Blocks.GREEN_WOOL
                || block == net.minecraft.world.level.block.Blocks.ORANGE_WOOL
                || block == net.minecraft.world.level.block.Blocks.YELLOW_WOOL
                || block == net.minecraft.world.level.block.Blocks.WHITE_WOOL
                || block == net.minecraft.world.level.block.Blocks.BLUE_WOOL;
    }

    @SubscribeEvent
    public static void onFairyTick(
            EntityTickEvent.Pre event) {
        if (!(event.getEntity() instanceof PixieEntity pixie)) return;
        if (pixie.level().isClientSide || pixie.isTame()) return;
        // stealCooldown above zero skips the pixie entirely, so after a trigger it ignores players
        // until the cooldown runs down.
        if (pixie.stealCooldown > 0) return;
        // Players within 2 blocks of the pixie's bounding box are checked; each matching player
        // applies the effects again in the same tick.
        pixie.level().getEntitiesOfClass(Player.class, pixie.getBoundingBox().inflate(2.0)).forEach(player -> {
            ItemStack chestplate = player.getItemBySlot(EquipmentSlot.CHEST);
            boolean hasConfusion = player.level()
                    .registryAccess()
                    .registryOrThrow(Registries.ENCHANTMENT)
                    .getHolder(FAIRY_CONFUSION)
                    .map(holder -> EnchantmentHelper.getItemEnchantmentLevel(holder, chestplate) > 0)
                    .orElse(false);
            if (hasConfusion) {
                // 1200 ticks of cooldown, the target cleared, nausea for 300 ticks at amplifier 1,
                // and Ice and Fire's frozen effect for 100 ticks if that effect is registered.
                pixie.stealCooldown = 1200;
                pixie.setTarget(null);
                pixie.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 300, 1));
                player.level()
                        .registryAccess()
                        .registryOrThrow(Registries.MOB_EFFECT)
                        .getHolder(ResourceLocation.fromNamespaceAndPath("iceandfire", "frozen"))
                        .ifPresent(holder -> pixie.addEffect(new MobEffectInstance(holder, 100, 0)));
                // Horizontal push of 1.5 away from the player plus 0.5 upward: a pixie one block
                // east of the player gets (1.5, 0.5, 0). At identical positions normalize returns
                // a zero vector, leaving only the upward push.
                Vec3 knockback =
                        pixie.position().subtract(player.position()).normalize().scale(1.5);
                pixie.setDeltaMovement(knockback.x, 0.5, knockback.z);
                // hasImpulse makes the new velocity take effect this tick instead of being
                // smoothed over.
                pixie.hasImpulse = true;
                Level playerLevel = player.level();
                if (playerLevel instanceof ServerLevel serverLevel) {
                    serverLevel.sendParticles(
                            ParticleTypes.ENCHANTED_HIT,
                            pixie.getX(),
                            pixie.getY(),
                            pixie.getZ(),
                            20,
                            0.2,
                            0.2,
                            0.2,
                            0.1);
                    serverLevel.playSound(
                            null, pixie.blockPosition(), SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 1f, 1.5f);
                }
            }
        });
    }

    /**
     * Adds a Nereid in-water spawn rule when called with the placement event; OR allows the spawn
     * if this rule or any rule already registered for the type passes.
     */
    public static void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        event.register(
                ModEntities.NEREID.get(),
                SpawnPlacementTypes.IN_WATER,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                NereidEntity::checkNereidSpawnRules,
                RegisterSpawnPlacementsEvent.Operation.OR);
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        Entity target = event.getTarget();
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        Level level = event.getLevel();
        // Empty jars cannot be used on Hamadryads or royal pixies; the item is matched by a
        // substring of its registry key. This check runs before the client-side return, so the use
        // is cancelled on both sides.
        if (target instanceof HamadryadEntity || target instanceof RoyalPixieEntity) {
            String itemKey =
                    net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem())
                            .toString();
            if (itemKey.contains("jar_empty") || itemKey.contains("empty_jar")) {
                event.setCancellationResult(InteractionResult.SUCCESS);
                event.setCanceled(true);
                return;
            }
        }
        if (level.isClientSide) return;
        if (target instanceof MCGorgonEntity hostilGorgon) {
            // A tide trident in hand plus a golden griffin feather in the main inventory turns a
            // hostile gorgon into an MCA Medusa; items are matched by substrings of their toString
            // text.
            if (stack.getItem().toString().contains("tide_trident")) {
                boolean hasFeather = player.getInventory().items.stream()
                        .anyMatch(s -> s.getItem().toString().contains("golden_griffin_feather"));
                if (hasFeather) {
                    MCGorgonMCAEntity mcaGorgon =
                            ModEntities.GORGON_MCA.get().create(level);
                    if (mcaGorgon != null) {
                        mcaGorgon.moveTo(
                                hostilGorgon.getX(),
                                hostilGorgon.getY(),
                                hostilGorgon.getZ(),
                                hostilGorgon.getYRot(),
                                hostilGorgon.getXRot());
                        // The tamed Medusa is an adult female named "Medusa" and starts with 20
                        // hearts towards this player only.
                        mcaGorgon.setAge(0);
                        mcaGorgon.setBaby(false);
                        mcaGorgon.getGenetics().setGender(Gender.FEMALE);
                        mcaGorgon.setCustomName(Component.literal("Medusa"));
                        ((ServerLevel) level)
                                .sendParticles(
                                        ParticleTypes.HAPPY_VILLAGER,
                                        hostilGorgon.getX(),
                                        hostilGorgon.getY() + 1,
                                        hostilGorgon.getZ(),
                                        30,
                                        0.2,
                                        0.5,
                                        0.2,
                                        0.1);
                        level.playSound(
                                null,
                                hostilGorgon.blockPosition(),
                                SoundEvents.ZOMBIE_VILLAGER_CURE,
                                SoundSource.NEUTRAL,
                                1.0f,
                                1.0f);
                        mcaGorgon.getVillagerBrain().getMemoriesForPlayer(player).setHearts(20);
                        // The new entity is added before the hostile one is discarded, at the same
                        // position and rotation.
                        level.addFreshEntity(mcaGorgon);
                        hostilGorgon.discard();
                        // Outside creative mode one feather from the first matching slot is used
                        // up; the trident is not consumed.
                        if (!player.isCreative()) {
                            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                                ItemStack invStack = player.getInventory().getItem(i);
                                if (invStack.getItem().toString().contains("golden_griffin_feather")) {
                                    invStack.shrink(1);
                                    break;
                                }
                            }
                        }
                        event.setCancellationResult(InteractionResult.SUCCESS);
                        event.setCanceled(true);
                    }
                } else {
                    player.displayClientMessage(
                            Component.literal("La Medusa requiere una Pluma de Grifo Dorada"), true);
                }
            }
        }
        if (target instanceof MCGorgonMCAEntity mcaGorgon) {
            CompoundTag tag = mcaGorgon.getPersistentData();
            // Starts the Medusa's conversion only if none is running: it needs the staff of life
            // in hand, at least 100 hearts and the essence item in the main inventory.
            if (!tag.getBoolean("IsConvertingMedusa")) {
                if (stack.getItem().toString().equals("mca:staff_of_life")) {
                    int currentHearts =
                            mcaGorgon.getVillagerBrain().getMemoriesForPlayer(player).getHearts();
                    // Below 100 hearts the player sees the count, for example "(80/100)", and the
                    // handler ends.
                    if (currentHearts < 100) {
                        player.displayClientMessage(
                                Component.literal("Tu relación con la Medusa es insuficiente (" + currentHearts + "/100)"),
                                true);
                        return;
                    }
                    boolean hasEsencia = player.getInventory().items.stream().anyMatch(s -> s.getItem()
                            .toString()
                            .equals("ifcintegrations:esencia_de_la_calidez"));
                    if (hasEsencia) {
                        // 1200 ticks on the timer, counted down by onEntityTick; the flag makes
                        // repeated clicks do nothing until the conversion ends.
                        tag.putInt("ConversionTime", 1200);
                        tag.putBoolean("IsConvertingMedusa", true);
                        level.playSound(
                                null,
                                mcaGorgon.blockPosition(),
                                SoundEvents.ZOMBIE_VILLAGER_CURE,
                                SoundSource.NEUTRAL,
                                1.0f,
                                1.5f);
                        player.displayClientMessage(
                                Component.literal("La esencia de la calidez comienza a surtir efecto..."), true);
                        // Outside creative mode one staff from the hand stack and one essence from
                        // the first matching slot are used up.
                        if (!player.isCreative()) {
                            stack.shrink(1);
                            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                                ItemStack invStack = player.getInventory().getItem(i);
                                if (invStack.getItem()
                                        .toString()
                                        .equals("ifcintegrations:esencia_de_la_calidez")) {
                                    invStack.shrink(1);
                                    break;
                                }
                            }
                        }
                        event.setCancellationResult(InteractionResult.SUCCESS);
                        event.setCanceled(true);
                    } else {
                        player.displayClientMessage(
                                Component.literal("Necesitas la Esencia de la Calidez"), true);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        Entity entity = event.getEntity();
        if (entity.level().isClientSide) return;
        if (entity instanceof MCGorgonMCAEntity mcaGorgon) {
            CompoundTag tag = mcaGorgon.getPersistentData();
            if (tag.getBoolean("IsConvertingMedusa")) {
                int timer = tag.getInt("ConversionTime");
                // Pre-decrement: from 1200 the stored value goes 1199, 1198 and so on, and the
                // conversion finishes on the 1200th tick, one minute at 20 ticks per second. If
                // finishConversion cannot create the new entity the stored value stays at 1 and
                // the attempt repeats on the next tick.
                if (--timer <= 0) finishConversion(mcaGorgon);
                else {
                    tag.putInt("ConversionTime", timer);
                    // Particles appear whenever the remaining time is a multiple of 20, from 1180
                    // down to 20: 59 bursts over the minute.
                    if (timer % 20 == 0)
                        ((ServerLevel) mcaGorgon.level())
                                .sendParticles(
                                        ParticleTypes.END_ROD,
                                        mcaGorgon.getX(),
                                        mcaGorgon.getY() + 1,
                                        mcaGorgon.getZ(),
                                        10,
                                        0.3,
                                        0.5,
                                        0.3,
                                        0.05);
                }
            }
        }
    }

    private static void finishConversion(MCGorgonMCAEntity mcaGorgon) {
        // Replaces the tamed Medusa with a human Medusa that keeps her save data, UUID and custom
        // name.
        ServerLevel level = (ServerLevel) mcaGorgon.level();
        MedusaHumanEntity humanMedusa = ModEntities.MEDUSA_HUMAN.get().create(level);
        if (humanMedusa != null) {
            humanMedusa.moveTo(
                    mcaGorgon.getX(), mcaGorgon.getY(), mcaGorgon.getZ(), mcaGorgon.getYRot(), mcaGorgon.getXRot());
            CompoundTag nbt = new CompoundTag();
            // Save data is taken before discard; readAdditionalSaveData does not cover position,
            // so the moveTo above stands.
            mcaGorgon.addAdditionalSaveData(nbt);
            // Discarding first frees the UUID so the human Medusa can be added under the same
            // UUID, which keeps MCA data keyed to it pointing at her.
            mcaGorgon.discard();
            humanMedusa.readAdditionalSaveData(nbt);
            humanMedusa.setUUID(mcaGorgon.getUUID());
            humanMedusa.setCustomName(mcaGorgon.getCustomName());
            // The old entity's position fields are still readable after discard, so effects play
            // where she stood.
            level.sendParticles(
                    ParticleTypes.FLASH, mcaGorgon.getX(), mcaGorgon.getY() + 1, mcaGorgon.getZ(), 1, 0, 0, 0, 0);
            level.playSound(null, mcaGorgon.blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.NEUTRAL, 1.0f, 1.0f);
            level.addFreshEntity(humanMedusa);
        }
    }

    private static void spawnLegacyEntity(
            ServerLevel level, EntityType<? extends Entity> type, Entity victim, boolean isBaby) {
        Entity entity = type.create(level);
        if (entity != null) {
            entity.moveTo(victim.getX(), victim.getY(), victim.getZ(), victim.getYRot(), 0);
            if (entity instanceof Mob mob) mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), MobSpawnType.EVENT, null);
            if (entity instanceof AgeableMob ageable) ageable.setAge(isBaby ? -24000 : 0);
            level.addFreshEntity(entity);
            level.sendParticles(
                    ParticleTypes.FLASH, victim.getX(), victim.getY() + 1, victim.getZ(), 10, 0.5, 0.5, 0.5, 0.1);
        }
    }

    /**
     * Marker used by onPlayerTick for every kind of baby item, not only sirens; it is stored in
     * the stack's custom data.
     */
    private static void markAsProcessed(ItemStack stack) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean("SirenChecked", true));
    }

    private static boolean hasBeenProcessed(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // A missing key reads as false, so stacks without custom data count as unprocessed.
        return data != null && data.copyTag().getBoolean("SirenChecked");
    }

    @SubscribeEvent
    public static void onPlayerFall(LivingFallEvent event) {
        if (event.getEntity() instanceof Player player && RoyalAmuletItem.hasAmuletEquipped(player)) {
            event.setDistance(0);
            event.setDamageMultiplier(0f);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (event.getSlot() != EquipmentSlot.CHEST) return;
        ItemStack to = event.getTo();
        if (to.isEmpty() || to.getItem() != ModItems.ROYAL_AMULET.get()) return;
        if (CuriosCompat.hasBoundPixie(player)) return;
        if (player.level().isClientSide) return;
        // The amulet goes back into the inventory or, if that is full, is dropped; copies are used
        // because the slot stack is cleared next.
        if (!player.getInventory().add(to.copy()))
            player.drop(to.copy(), false);
        player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        player.sendSystemMessage(Component.translatable("message.ifcintegrations.royal_amulet.not_entrusted"));
    }

    @SubscribeEvent
    public static void onVillagerRewardHearts(PlayerInteractEvent.EntityInteractSpecific event) {
        if (event.getTarget() instanceof VillagerEntityMCA villager) {
            CompoundTag data = villager.getPersistentData();
            if (!data.contains("ContractOwner")) return;
            if (!data.getUUID("ContractOwner").equals(event.getEntity().getUUID())) return;
            int hearts = villager.getVillagerBrain().getMemoriesForPlayer(event.getEntity()).getHearts();
            if (hearts < 50) {
                villager.getVillagerBrain().getMemoriesForPlayer(event.getEntity()).setHearts(50);
            }
        }
    }

    @SubscribeEvent
    public static void onContractInventoryAccess(PlayerInteractEvent.EntityInteractSpecific event) {
        if (event.getTarget() instanceof VillagerEntityMCA villager) {
            if (event.getLevel().isClientSide) return;
            if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;
            CompoundTag data = villager.getPersistentData();
            if (!data.contains("ContractOwner")) return;
            if (!data.getUUID("ContractOwner").equals(serverPlayer.getUUID())) return;
            ItemStack main = serverPlayer.getItemInHand(InteractionHand.MAIN_HAND);
            if (!(main.getItem() instanceof ContractItem)) return;
            CustomData customData = main.get(DataComponents.CUSTOM_DATA);
            if (customData == null || !customData.copyTag().contains("BoundUUID")) return;
            if (!customData.copyTag().getUUID("BoundUUID").equals(villager.getUUID())) return;
            // The villager itself serves as the menu provider; the interaction is then marked
            // handled so no other action follows.
            serverPlayer.openMenu(villager);
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
        }
    }

    /**
     * Client-only subscriber: this class is registered only on the physical client, where the
     * Minecraft instance and sound events exist.
     */
    @EventBusSubscriber(modid = "ifcintegrations", value = Dist.CLIENT)
    public static class ClientEvents {
        @SubscribeEvent
        public static void onPlaySound(PlaySoundEvent event) {
            net.minecraft.client.resources.sounds.SoundInstance sound = event.getSound();
            if (sound == null) return;
            if (!sound.getLocation().toString().equals("iceandfire:pixie_taunt")) return;
            Player player = net.minecraft.client.Minecraft.getInstance().player;
            if (player == null) return;
            ItemStack chestplate = player.getItemBySlot(EquipmentSlot.CHEST);
            boolean hasConfusion = player.level()
                    .registryAccess()
                    .registryOrThrow(Registries.ENCHANTMENT)
                    .getHolder(FAIRY_CONFUSION)
                    .map(holder -> EnchantmentHelper.getItemEnchantmentLevel(holder, chestplate) > 0)
                    .orElse(false);
            if (hasConfusion) event.setSound(null);
        }
    }

    @SubscribeEvent
    public static void onPlayerInteractBeastMan(PlayerInteractEvent.EntityInteractSpecific event) {
        if (event.getTarget() instanceof BeastManEntity bm) {
            if (event.getEntity().isShiftKeyDown()
                    && event.getHand() == InteractionHand.MAIN_HAND
                    && event.getEntity().getItemInHand(event.getHand()).is(Items.STRING)) {
                if (!event.getLevel().isClientSide()) {
                    bm.cycleOutfit();
                    event.getEntity()
                            .sendSystemMessage(Component.literal("Outfit: " + bm.getOutfitIndex()));
                    event.setCanceled(true);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onBeastManTick(EntityTickEvent.Post event) {
        if (event.getEntity() instanceof BeastManEntity bm) {
            if (!bm.level().isClientSide && bm.tickCount % 100 == 0) {
                CompoundTag tag = new CompoundTag();
                tag.putInt("OutfitIndex", bm.getOutfitIndex());
                bm.getPersistentData().put("BeastManData", tag);
            }
        }
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        if (!IFCConfig.HOMBRES_BESTIA_ENABLED.get()) return;
        if (event.getLevel().isClientSide()) return;
        if (!(event.getChunk() instanceof LevelChunk chunk)) return;
        int chunkX = chunk.getPos().x;
        int chunkZ = chunk.getPos().z;
        // computeIfAbsent loads the tracker from the level's saved data or creates it, so
        // processed chunks stay recorded across restarts.
        BeastChunkTracker tracker = serverLevel
                .getDataStorage()
                .computeIfAbsent(BeastChunkTracker.FACTORY, BeastChunkTracker.KEY);
        if (tracker.isProcessed(chunkX, chunkZ)) return;
        // Biome and spawn spots are taken around the chunk centre at y=64; chunk (3, -2) gives
        // (56, 64, -24).
        BlockPos chunkCenter = new BlockPos(chunkX * 16 + 8, 64, chunkZ * 16 + 8);
        // Structures count as villages if their type text or their registry path contains
        // "village"; the registry key is null-checked before its path is read.
        boolean hasVillage = !serverLevel
                .structureManager()
                .startsForStructure(
                        new ChunkPos(chunkX, chunkZ),
                        s -> s.type().toString().contains("village")
                                || serverLevel
                                .registryAccess()
                                .registryOrThrow(Registries.STRUCTURE)
                                .getKey(s) != null && serverLevel
                                .registryAccess()
                                .registryOrThrow(Registries.STRUCTURE)
                                .getKey(s)
                                .getPath()
                                .contains("village"))
                .isEmpty();
        if (!hasVillage) return;
        // A 25 by 25 square of chunks around a village start is marked processed, so other village
        // starts nearby spawn nothing. For chunk (3, -2) that covers x -9 to 15 and z -14 to 10.
        for (int dx = -12; dx <= 12; dx++) {
            for (int dz = -12; dz <= 12; dz++) {
                tracker.markProcessed(chunkX + dx, chunkZ + dz);
            }
        }
        ResourceLocation biomeKey = serverLevel
                .getBiome(chunkCenter)
                .unwrapKey()
                .map(ResourceKey::location)
                .orElse(null);
        if (biomeKey == null) return;
        String path = biomeKey.getPath();
        String trait;
        // Taiga is checked first, so a snowy taiga gives canine. Biomes matching none of the rules
        // return after the area was already marked, so that village never gets beast men.
        if (path.contains("taiga")) trait = "canine";
        else if (path.equals("plains") || path.equals("sunflower_plains")) trait = "feline";
        else if (path.contains("snowy") || path.contains("ice")) trait = "harpy";
        else if (path.contains("savanna")) trait = "cervid";
        else return;
        // nextInt(3) + 1 gives one to three beast men, each male or female with equal chance.
        int count = serverLevel.getRandom().nextInt(3) + 1;
        for (int i = 0; i < count; i++) {
            boolean isMale = serverLevel.getRandom().nextBoolean();
            BeastManEntity beast = (isMale
                            ? ModEntities.BEAST_MAN_MALE.get()
                            : ModEntities.BEAST_MAN_FEMALE.get())
                    .create(serverLevel);
            if (beast != null) {
                // Offsets of -8 to 7 from the centre keep each spot inside the chunk: for chunk x
                // 3 the block x runs from 48 to 63.
                BlockPos spawnPos = chunkCenter.offset(
                        serverLevel.getRandom().nextInt(16) - 8,
                        0,
                        serverLevel.getRandom().nextInt(16) - 8);
                // The spot is lifted to the highest motion-blocking block ignoring leaves, and the
                // entity is centred on that block.
                spawnPos = serverLevel.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawnPos);
                // The trait is added before finalizeSpawn, which then runs as a structure spawn.
                beast.getTraits().addTrait(Traits.Trait.valueOf(trait));
                beast.moveTo(
                        spawnPos.getX() + 0.5,
                        spawnPos.getY(),
                        spawnPos.getZ() + 0.5,
                        serverLevel.getRandom().nextFloat() * 360,
                        0.0f);
                beast.finalizeSpawn(
                        serverLevel,
                        serverLevel.getCurrentDifficultyAt(spawnPos),
                        MobSpawnType.STRUCTURE,
                        null);
                beast.randomizeHair();
                beast.initializeSkin(false);
                beast.setOutfitIndex(serverLevel.getRandom().nextInt(5) + 1);
                beast.getVillagerBrain().randomize();
                serverLevel.addFreshEntity(beast);
            }
        }
    }
}
