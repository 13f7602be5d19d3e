/*
 * Wires the mod into the NeoForge loader at startup. The constructor runs once with the mod's own
 * event bus and container. It registers the common config, attaches the registry classes to that
 * bus, and subscribes the private handlers below to loading events. Those handlers fill in entity
 * attributes, creative tab contents and network payloads, plus renderers, model layers and item
 * extensions on the client only. Gameplay handlers go on the game-wide NeoForge bus instead, and
 * eight named traits are added to MCA's trait table at the end of construction. A living entity
 * type added to ModEntities needs an entry in registerAttributes and, for the client, in
 * registerRenderers, as every existing type here has.
 */
package com.prirorio.ifcintegrations;

import com.prirorio.ifcintegrations.client.ClientSetup;
import com.prirorio.ifcintegrations.client.model.BeastManCatModel;
import com.prirorio.ifcintegrations.client.model.BeastManDeerModel;
import com.prirorio.ifcintegrations.client.model.BeastManModel;
import com.prirorio.ifcintegrations.client.model.ChrysaorModel;
import com.prirorio.ifcintegrations.client.model.DrownedSirenModel;
import com.prirorio.ifcintegrations.client.model.GeryonModel;
import com.prirorio.ifcintegrations.client.model.GoblinHobgoblinModel;
import com.prirorio.ifcintegrations.client.model.GoblinKingModel;
import com.prirorio.ifcintegrations.client.model.GoblinLeaderModel;
import com.prirorio.ifcintegrations.client.model.GoblinModel;
import com.prirorio.ifcintegrations.client.model.HarpyFeaturesModel;
import com.prirorio.ifcintegrations.client.model.MCGorgonMCAModel;
import com.prirorio.ifcintegrations.client.model.MCGorgonModel;
import com.prirorio.ifcintegrations.client.model.MedusaHumanModel;
import com.prirorio.ifcintegrations.client.model.NereidModel;
import com.prirorio.ifcintegrations.client.model.OberonModel;
import com.prirorio.ifcintegrations.client.model.PegasusModel;
import com.prirorio.ifcintegrations.client.renderer.BeastManRenderer;
import com.prirorio.ifcintegrations.client.renderer.ChrysaorRenderer;
import com.prirorio.ifcintegrations.client.renderer.DrownedSirenRenderer;
import com.prirorio.ifcintegrations.client.renderer.GeryonRenderer;
import com.prirorio.ifcintegrations.client.renderer.GhostMCARenderer;
import com.prirorio.ifcintegrations.client.renderer.GoblinRenderer;
import com.prirorio.ifcintegrations.client.renderer.MCGorgonMCARenderer;
import com.prirorio.ifcintegrations.client.renderer.MCGorgonRenderer;
import com.prirorio.ifcintegrations.client.renderer.MedusaHumanRenderer;
import com.prirorio.ifcintegrations.client.renderer.MissingPersonBlockEntityRenderer;
import com.prirorio.ifcintegrations.client.renderer.PegasusRenderer;
import com.prirorio.ifcintegrations.client.renderer.StrawCribRenderer;
import com.prirorio.ifcintegrations.client.renderer.pixie.DryadMCARenderer;
import com.prirorio.ifcintegrations.client.renderer.pixie.DryadRenderer;
import com.prirorio.ifcintegrations.client.renderer.pixie.HamadryadMCARenderer;
import com.prirorio.ifcintegrations.client.renderer.pixie.HamadryadRenderer;
import com.prirorio.ifcintegrations.client.renderer.pixie.MeliadMCARenderer;
import com.prirorio.ifcintegrations.client.renderer.pixie.MeliadRenderer;
import com.prirorio.ifcintegrations.client.renderer.pixie.NaiadMCARenderer;
import com.prirorio.ifcintegrations.client.renderer.pixie.NaiadRenderer;
import com.prirorio.ifcintegrations.client.renderer.pixie.NereidMCARenderer;
import com.prirorio.ifcintegrations.client.renderer.pixie.NereidRenderer;
import com.prirorio.ifcintegrations.client.renderer.pixie.OberonRenderer;
import com.prirorio.ifcintegrations.client.renderer.pixie.OceanideMCARenderer;
import com.prirorio.ifcintegrations.client.renderer.pixie.OceanideRenderer;
import com.prirorio.ifcintegrations.client.renderer.pixie.PixieMaleMCARenderer;
import com.prirorio.ifcintegrations.client.renderer.pixie.PixieMaleRenderer;
import com.prirorio.ifcintegrations.client.renderer.pixie.RoyalPixieMCARenderer;
import com.prirorio.ifcintegrations.client.renderer.pixie.RoyalPixieRenderer;
import com.prirorio.ifcintegrations.client.renderer.pixie.SalamanderMCARenderer;
import com.prirorio.ifcintegrations.client.renderer.pixie.SalamanderRenderer;
import com.prirorio.ifcintegrations.client.renderer.pixie.SylphMCARenderer;
import com.prirorio.ifcintegrations.client.renderer.pixie.SylphRenderer;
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
import com.prirorio.ifcintegrations.event.FairyBirthHandler;
import com.prirorio.ifcintegrations.event.GoblinRaidEvents;
import com.prirorio.ifcintegrations.event.ModCapabilities;
import com.prirorio.ifcintegrations.event.ModEvents;
import com.prirorio.ifcintegrations.event.ServerFlightEvents;
import com.prirorio.ifcintegrations.item.AegisShieldRenderer;
import com.prirorio.ifcintegrations.network.BeastBabyNamePacket;
import com.prirorio.ifcintegrations.network.CupNamesPacket;
import com.prirorio.ifcintegrations.network.ToggleScalePayload;
import com.prirorio.ifcintegrations.registry.ModBlockEntities;
import com.prirorio.ifcintegrations.registry.ModBlocks;
import com.prirorio.ifcintegrations.registry.ModEffects;
import com.prirorio.ifcintegrations.registry.ModEntities;
import com.prirorio.ifcintegrations.registry.ModItems;
import com.prirorio.ifcintegrations.registry.ModMenus;
import com.prirorio.ifcintegrations.registry.ModPotions;
import com.prirorio.ifcintegrations.registry.ModStructures;

import net.conczin.mca.entity.ai.Traits;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The loader finds this class through the annotation, so MOD_ID must equal the mod id declared in
 * the mod's metadata or the class is not matched to the mod.
 */
@Mod(IFCIntegrations.MOD_ID)
public class IFCIntegrations {
    /**
     * The same string is written out as a literal in addCreativeContents and registerNetwork, so
     * renaming the id means changing those two places as well.
     */
    public static final String MOD_ID = "ifcintegrations";

    /**
     * NeoForge supplies the mod event bus and the container when it constructs the mod, on both
     * physical sides, so every class touched outside the client check below must also load on a
     * dedicated server.
     */
    public IFCIntegrations(IEventBus modEventBus, ModContainer modContainer) {
        // A COMMON config is loaded on client and server alike; it is registered first so the file
        // is bound to this container before any other setup runs.
        modContainer.registerConfig(ModConfig.Type.COMMON, IFCConfig.SPEC, "ifcintegrations.toml");
        // These calls attach the registry entries to the mod bus during construction; the
        // suppliers they hold resolve only after the registry events fire, which is why every
        // handler below calls .get() at event time rather than reading values here.
        ModEffects.register(modEventBus);
        ModEntities.register(modEventBus);
        ModItems.register(modEventBus);
        ModPotions.POTIONS.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);
        // Block items live in their own register, separate from the blocks; OBERON_CUP_ITEM and
        // MISSING_PERSON_ITEM, used in addCreativeContents, come from it.
        ModBlocks.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModMenus.MENUS.register(modEventBus);
        // Structure types and structure pieces are two separate registers and both need the mod
        // bus.
        ModStructures.STRUCTURE_TYPES.register(modEventBus);
        ModStructures.STRUCTURE_PIECES.register(modEventBus);
        // With a method reference the bus infers the event type from the handler's parameter, so
        // each handler below receives only its own event type.
        modEventBus.addListener(this::registerAttributes);
        modEventBus.addListener(this::addCreativeContents);
        modEventBus.addListener(this::registerNetwork);
        // Capability registration and spawn placements are mod-bus events too, handled by static
        // methods in other classes.
        modEventBus.addListener(ModCapabilities::onRegisterCapabilities);
        modEventBus.addListener(ModEvents::registerSpawnPlacements);
        // Las clases de renderers, modelos y pantallas solo existen en el cliente. Las llamadas a
        // ClientSetup y los listeners de eventos solo de cliente (renderers, capas, extensiones
        // de cliente) van tras esta comprobación para que un servidor dedicado no los cargue.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modEventBus.addListener(this::registerRenderers);
            modEventBus.addListener(this::registerLayerDefinitions);
            modEventBus.addListener(this::registerClientExtensions);
            ClientSetup.init(modEventBus);
            ClientSetup.registerConfigScreen(modContainer);
        }
        // From here on, listeners go on the game-wide NeoForge bus, which carries play-time events
        // rather than loading events; register with a Class subscribes that class's static
        // annotated handlers, while addListener subscribes one method.
        NeoForge.EVENT_BUS.addListener(ServerFlightEvents::onPlayerTick);
        NeoForge.EVENT_BUS.register(FairyBirthHandler.class);
        // A single static method on the entity class is subscribed here; its parameter type
        // decides which game event it receives.
        NeoForge.EVENT_BUS.addListener(GoblinEntity::onGoblinShieldBlock);
        NeoForge.EVENT_BUS.register(GoblinRaidEvents.class);
        // Adds eight extra names to MCA's trait table, each with the same three arguments; doing
        // it in the constructor guarantees the names exist before any world or entity data that
        // might refer to them is loaded.
        Traits.registerTrait("pacifist", 0f, 0f, false);
        Traits.registerTrait("canine", 0f, 0f, false);
        Traits.registerTrait("feline", 0f, 0f, false);
        Traits.registerTrait("harpy", 0f, 0f, false);
        Traits.registerTrait("cervid", 0f, 0f, false);
        Traits.registerTrait("goblin_leader", 0f, 0f, false);
        Traits.registerTrait("goblin_hobgoblin", 0f, 0f, false);
        Traits.registerTrait("goblin_king", 0f, 0f, false);
    }

    /**
     * Called once for every creative tab being built; the two checks are independent, so one tab
     * could receive both groups if its key matched both.
     */
    private void addCreativeContents(BuildCreativeModeTabContentsEvent event) {
        // Matches any tab whose registry key is in this mod's namespace. For example, a tab keyed
        // ifcintegrations:main gets the cup and missing-person items, while minecraft:spawn_eggs
        // fails this test and falls through to the next check.
        if (event.getTabKey().location().getNamespace().equals("ifcintegrations")) {
            event.accept(ModBlocks.OBERON_CUP_ITEM.get());
            event.accept(ModBlocks.MISSING_PERSON_ITEM.get());
        }

        // Compared with ==, so this matches only when the event passes the same key instance as
        // the CreativeModeTabs constant; only the three spawn eggs listed are added, and other
        // entity types get no egg entry here.
        if (event.getTabKey() == CreativeModeTabs.SPAWN_EGGS) {
            event.accept(ModItems.CHRYSAOR_SPAWN_EGG.get());
            event.accept(ModItems.PEGASUS_SPAWN_EGG.get());
            event.accept(ModItems.GERYON_SPAWN_EGG.get());
        }
    }

    /**
     * Declares the custom packets this mod sends, during the payload registration event on the mod
     * bus.
     */
    private void registerNetwork(RegisterPayloadHandlersEvent event) {
        // The string given to the registrar is its version; both sides of a connection register
        // through this same method, so they agree on it.
        PayloadRegistrar registrar = event.registrar("ifcintegrations");
        // Each payload pairs its TYPE with the CODEC that decodes it and the handle method that
        // processes it. playToServer means these three travel only from client to server and are
        // handled on the server side.
        registrar.playToServer(
                ToggleScalePayload.TYPE,
                ToggleScalePayload.CODEC,
                ToggleScalePayload::handle
        );
        registrar.playToServer(
                CupNamesPacket.TYPE,
                CupNamesPacket.CODEC,
                CupNamesPacket::handle
        );
        registrar.playToServer(
                BeastBabyNamePacket.TYPE,
                BeastBabyNamePacket.CODEC,
                BeastBabyNamePacket::handle
        );
    }

    /**
     * Subscribed only inside the client check in the constructor, because AegisShieldRenderer is a
     * client rendering class.
     */
    private void registerClientExtensions(RegisterClientExtensionsEvent event) {
        // One shared AegisShieldRenderer instance serves as the client extension for the shield
        // item, so its rendering applies to every stack of that item.
        event.registerItem(AegisShieldRenderer.INSTANCE, ModItems.AEGIS_SHIELD.get());
    }

    /**
     * Every living entity type registered by the mod needs an attribute map supplied here, or the
     * game cannot create instances of it. Each .build() produces a fresh map for its own type.
     */
    private void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntities.DROWNED_SIREN.get(), DrownedSirenEntity.createAttributes().build());
        event.put(ModEntities.MC_GORGON.get(), MCGorgonEntity.createAttributes().build());
        event.put(ModEntities.GORGON_MCA.get(), MCGorgonMCAEntity.createAttributes().build());
        event.put(ModEntities.MEDUSA_HUMAN.get(), MedusaHumanEntity.createAttributes().build());
        event.put(ModEntities.CHRYSAOR.get(), ChrysaorEntity.createAttributes().build());
        event.put(ModEntities.GERYON.get(), GeryonEntity.createAttributes().build());
        // Pegasus and the non-MCA fairy types expose their attribute builder as bakeAttributes,
        // while the others, including the MCA variants, use createAttributes; both return a
        // builder that is built the same way.
        event.put(ModEntities.PEGASUS.get(), PegasusEntity.bakeAttributes().build());
        event.put(ModEntities.OCEANIDE.get(), OceanideEntity.bakeAttributes().build());
        event.put(ModEntities.NAIAD.get(), NaiadEntity.bakeAttributes().build());
        event.put(ModEntities.NEREID.get(), NereidEntity.bakeAttributes().build());
        event.put(ModEntities.DRYAD.get(), DryadEntity.bakeAttributes().build());
        event.put(ModEntities.HAMADRYAD.get(), HamadryadEntity.bakeAttributes().build());
        event.put(ModEntities.MELIAD.get(), MeliadEntity.bakeAttributes().build());
        event.put(ModEntities.SALAMANDER.get(), SalamanderEntity.bakeAttributes().build());
        event.put(ModEntities.SYLPH.get(), SylphEntity.bakeAttributes().build());
        event.put(ModEntities.ROYAL_PIXIE.get(), RoyalPixieEntity.bakeAttributes().build());
        event.put(ModEntities.PIXIE_MALE.get(), PixieMaleEntity.bakeAttributes().build());
        event.put(ModEntities.OBERON.get(), OberonEntity.bakeAttributes().build());
        event.put(ModEntities.OCEANIDE_MCA.get(), OceanideEntityMCA.createAttributes().build());
        event.put(ModEntities.NAIAD_MCA.get(), NaiadEntityMCA.createAttributes().build());
        event.put(ModEntities.NEREID_MCA.get(), NereidEntityMCA.createAttributes().build());
        event.put(ModEntities.DRYAD_MCA.get(), DryadEntityMCA.createAttributes().build());
        event.put(ModEntities.HAMADRYAD_MCA.get(), HamadryadEntityMCA.createAttributes().build());
        event.put(ModEntities.MELIAD_MCA.get(), MeliadEntityMCA.createAttributes().build());
        event.put(ModEntities.SALAMANDER_MCA.get(), SalamanderEntityMCA.createAttributes().build());
        event.put(ModEntities.SYLPH_MCA.get(), SylphEntityMCA.createAttributes().build());
        event.put(ModEntities.ROYAL_PIXIE_MCA.get(), RoyalPixieEntityMCA.createAttributes().build());
        event.put(ModEntities.PIXIE_MALE_MCA.get(), PixieMaleEntityMCA.createAttributes().build());
        event.put(ModEntities.GHOST_MCA.get(), GhostMCAEntity.createAttributes().build());
        // The male and female beast-man types are separate entity types that share one attribute
        // factory; each call builds its own map from it.
        event.put(ModEntities.BEAST_MAN_MALE.get(), BeastManEntity.createAttributes().build());
        event.put(ModEntities.BEAST_MAN_FEMALE.get(), BeastManEntity.createAttributes().build());
        event.put(ModEntities.GOBLIN.get(), GoblinEntity.createAttributes().build());
    }

    /**
     * Client-only, like the other handlers in the client check. Each entry maps an entity type to
     * a renderer constructor; the constructors are invoked later, when the game builds its
     * renderers, not at registration time.
     */
    private void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.DROWNED_SIREN.get(), DrownedSirenRenderer::new);
        event.registerEntityRenderer(ModEntities.MC_GORGON.get(), MCGorgonRenderer::new);
        event.registerEntityRenderer(ModEntities.GORGON_MCA.get(), MCGorgonMCARenderer::new);
        event.registerEntityRenderer(ModEntities.MEDUSA_HUMAN.get(), MedusaHumanRenderer::new);
        event.registerEntityRenderer(ModEntities.CHRYSAOR.get(), ChrysaorRenderer::new);
        event.registerEntityRenderer(ModEntities.GERYON.get(), GeryonRenderer::new);
        event.registerEntityRenderer(ModEntities.PEGASUS.get(), PegasusRenderer::new);
        event.registerEntityRenderer(ModEntities.OCEANIDE.get(), OceanideRenderer::new);
        event.registerEntityRenderer(ModEntities.NAIAD.get(), NaiadRenderer::new);
        event.registerEntityRenderer(ModEntities.NEREID.get(), NereidRenderer::new);
        event.registerEntityRenderer(ModEntities.DRYAD.get(), DryadRenderer::new);
        event.registerEntityRenderer(ModEntities.HAMADRYAD.get(), HamadryadRenderer::new);
        event.registerEntityRenderer(ModEntities.MELIAD.get(), MeliadRenderer::new);
        event.registerEntityRenderer(ModEntities.SALAMANDER.get(), SalamanderRenderer::new);
        event.registerEntityRenderer(ModEntities.SYLPH.get(), SylphRenderer::new);
        event.registerEntityRenderer(ModEntities.ROYAL_PIXIE.get(), RoyalPixieRenderer::new);
        event.registerEntityRenderer(ModEntities.PIXIE_MALE.get(), PixieMaleRenderer::new);
        event.registerEntityRenderer(ModEntities.OBERON.get(), OberonRenderer::new);
        event.registerEntityRenderer(ModEntities.OCEANIDE_MCA.get(), OceanideMCARenderer::new);
        event.registerEntityRenderer(ModEntities.NAIAD_MCA.get(), NaiadMCARenderer::new);
        event.registerEntityRenderer(ModEntities.NEREID_MCA.get(), NereidMCARenderer::new);
        event.registerEntityRenderer(ModEntities.DRYAD_MCA.get(), DryadMCARenderer::new);
        event.registerEntityRenderer(ModEntities.HAMADRYAD_MCA.get(), HamadryadMCARenderer::new);
        event.registerEntityRenderer(ModEntities.MELIAD_MCA.get(), MeliadMCARenderer::new);
        event.registerEntityRenderer(ModEntities.SALAMANDER_MCA.get(), SalamanderMCARenderer::new);
        event.registerEntityRenderer(ModEntities.SYLPH_MCA.get(), SylphMCARenderer::new);
        event.registerEntityRenderer(ModEntities.ROYAL_PIXIE_MCA.get(), RoyalPixieMCARenderer::new);
        event.registerEntityRenderer(ModEntities.PIXIE_MALE_MCA.get(), PixieMaleMCARenderer::new);
        event.registerEntityRenderer(ModEntities.GHOST_MCA.get(), GhostMCARenderer::new);
        // Both beast-man types share one renderer class; any difference between them is left to
        // the renderer and its models.
        event.registerEntityRenderer(ModEntities.BEAST_MAN_MALE.get(), BeastManRenderer::new);
        event.registerEntityRenderer(ModEntities.BEAST_MAN_FEMALE.get(), BeastManRenderer::new);
        event.registerEntityRenderer(ModEntities.GOBLIN.get(), GoblinRenderer::new);
        // STRAW_CRIB appears only in this handler, not in registerAttributes, yet it still needs a
        // renderer to be drawn.
        event.registerEntityRenderer(ModEntities.STRAW_CRIB.get(), StrawCribRenderer::new);
        // Block entities use a separate registration method from entities; this ties the
        // missing-person block entity type to its renderer.
        event.registerBlockEntityRenderer(
                ModBlockEntities.MISSING_PERSON.get(),
                MissingPersonBlockEntityRenderer::new
        );
    }

    /**
     * Registers each model's layer location with the factory that builds its geometry; a renderer
     * can bake only layers that have been registered, so any renderer using one of these models
     * depends on its entry here.
     */
    private void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(DrownedSirenModel.LAYER_LOCATION, DrownedSirenModel::createBodyLayer);
        event.registerLayerDefinition(MCGorgonModel.LAYER_LOCATION, MCGorgonModel::createBodyLayer);
        event.registerLayerDefinition(MCGorgonMCAModel.LAYER_LOCATION, MCGorgonMCAModel::createBodyLayer);
        event.registerLayerDefinition(MedusaHumanModel.LAYER_LOCATION, MedusaHumanModel::createBodyLayer);
        event.registerLayerDefinition(ChrysaorModel.LAYER_LOCATION, ChrysaorModel::createBodyLayer);
        event.registerLayerDefinition(GeryonModel.LAYER_LOCATION, GeryonModel::createBodyLayer);
        event.registerLayerDefinition(PegasusModel.LAYER_LOCATION, PegasusModel::createBodyLayer);
        event.registerLayerDefinition(NereidModel.LAYER_LOCATION, NereidModel::createBodyLayer);
        event.registerLayerDefinition(OberonModel.LAYER_LOCATION, OberonModel::createBodyLayer);
        event.registerLayerDefinition(BeastManModel.LAYER_LOCATION, BeastManModel::createBodyLayer);
        event.registerLayerDefinition(BeastManCatModel.LAYER_LOCATION, BeastManCatModel::createBodyLayer);
        // The harpy features model has its own layer, separate from the beast-man models, so its
        // geometry is defined apart from theirs.
        event.registerLayerDefinition(HarpyFeaturesModel.LAYER_LOCATION, HarpyFeaturesModel::createBodyLayer);
        event.registerLayerDefinition(BeastManDeerModel.LAYER_LOCATION, BeastManDeerModel::createBodyLayer);
        // The goblin variants each register a distinct layer, so the base, leader, hobgoblin and
        // king bodies are built from separate definitions.
        event.registerLayerDefinition(GoblinModel.LAYER_LOCATION, GoblinModel::createBodyLayer);
        event.registerLayerDefinition(GoblinLeaderModel.LAYER_LOCATION, GoblinLeaderModel::createBodyLayer);
        event.registerLayerDefinition(GoblinHobgoblinModel.LAYER_LOCATION, GoblinHobgoblinModel::createBodyLayer);
        event.registerLayerDefinition(GoblinKingModel.LAYER_LOCATION, GoblinKingModel::createBodyLayer);
    }
}
