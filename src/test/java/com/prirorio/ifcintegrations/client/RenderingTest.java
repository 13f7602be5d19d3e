/*
 * Renders mod entities, a block entity and a model into in-memory buffers, then checks the
 * recorded draws: which textures are bound, whether each buffer received vertices and at what
 * heights, and what text was written. The helper draw sends an entity through the client entity
 * render dispatcher into a fresh BufferSource. It asserts that every mod texture it bound exists
 * among the loaded resources, and returns the draw list. drawsTexture and alto then query that
 * list by texture path. Entities for drawing mostly come from clientEntity, which builds them in
 * the client level near x 9000 without adding them to it.
 */
package com.prirorio.ifcintegrations.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.block.entity.MissingPersonBlockEntity;
import com.prirorio.ifcintegrations.client.model.PegasusModel;
import com.prirorio.ifcintegrations.entity.BeastManEntity;
import com.prirorio.ifcintegrations.entity.DrownedSirenEntity;
import com.prirorio.ifcintegrations.entity.GoblinEntity;
import com.prirorio.ifcintegrations.entity.MCGorgonEntity;
import com.prirorio.ifcintegrations.entity.PegasusEntity;
import com.prirorio.ifcintegrations.item.AegisShieldRenderer;
import com.prirorio.ifcintegrations.registry.ModBlocks;
import com.prirorio.ifcintegrations.registry.ModEffects;
import com.prirorio.ifcintegrations.registry.ModEntities;
import com.prirorio.ifcintegrations.registry.ModItems;

import net.conczin.mca.entity.ai.Traits;
import net.conczin.mca.registry.EntitiesMCA;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.Test;

/** J36: cada renderer registrado dibuja su entidad, con sus texturas y capas. */
class RenderingTest {

    /**
     * A new buffer per call keeps draws from earlier renders out of the returned list, so each
     * caller sees only this entity's render.
     */
    private static List<MultiBufferSource.BufferSource.Draw> draw(Entity entity) {
        MultiBufferSource.BufferSource buffer = new MultiBufferSource.BufferSource();
        Minecraft.getInstance().getEntityRenderDispatcher().render(entity, 0, 0, 0, 0.0F, 1.0F, new PoseStack(), buffer, 0xF000F0);
        // Cada textura del mod que se dibuja está entre sus recursos.
        buffer.draws.stream().map(d -> d.renderType().texture()).filter(t -> t != null && t.getNamespace().equals("ifcintegrations"))
                .forEach(t -> assertTrue(Minecraft.getInstance().getResourceManager().getResource(t).isPresent(), "falta " + t));
        return buffer.draws;
    }

    /**
     * True when any draw's texture path ends with path. Draws without a texture are skipped rather
     * than dereferenced. Matching on the suffix lets callers pass just a file name such as
     * gorgon_eyes.png, without namespace or folders.
     */
    private static boolean drawsTexture(List<MultiBufferSource.BufferSource.Draw> draws, String path) {
        return draws.stream().anyMatch(d -> d.renderType().texture() != null && d.renderType().texture().getPath().endsWith(path));
    }

    /**
     * Creates the entity in the client level at x 9000.5, y 4, z 0.5 with yaw and pitch 0, but
     * never adds it to the level. Its state therefore changes only through what the test sets. If
     * create returns null, moveTo throws NullPointerException.
     */
    private static <T extends Entity> T clientEntity(EntityType<T> type) {
        T entity = type.create(Minecraft.getInstance().level);
        entity.moveTo(9000.5, 4, 0.5, 0, 0);
        return entity;
    }

    @Test
    void everyRegisteredRendererDrawsItsEntity() {
        TestGame.boot();
        // Walks the whole entity registry and keeps only types whose key namespace is
        // ifcintegrations, so each entity type the mod registers is rendered once and other types
        // are skipped.
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            if (!BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace().equals("ifcintegrations")) continue;
            List<MultiBufferSource.BufferSource.Draw> draws = draw(clientEntity(type));
            assertFalse(draws.isEmpty(), "nada dibujado para " + type);
            // allMatch on an empty list would pass, which is why the non-empty check comes first.
            // After it, every draw needs a texture and at least one draw needs vertices.
            assertTrue(draws.stream().allMatch(d -> d.renderType().texture() != null), "sin textura: " + type);
            assertTrue(draws.stream().anyMatch(d -> !d.buffer().vertices.isEmpty()), "sin vértices: " + type);
        }
    }

    @Test
    void texturesAndLayersFollowTheEntityState() {
        TestGame.boot();
        DrownedSirenEntity siren = clientEntity(ModEntities.DROWNED_SIREN.get());
        // The siren texture path carries its skin id, so the expected file is built from
        // getSkinId. Anger switches to the angry folder with an _angry suffix. For skin id 2 the
        // paths are base/sirena_2.png and angry/sirena_2_angry.png.
        assertTrue(drawsTexture(draw(siren), "base/sirena_" + siren.getSkinId() + ".png"));
        siren.setAngry(true);
        assertTrue(drawsTexture(draw(siren), "angry/sirena_" + siren.getSkinId() + "_angry.png"));

        MCGorgonEntity gorgon = clientEntity(ModEntities.MC_GORGON.get());
        // Calm, the gorgon draws the passive texture and no eyes layer. Angry, both the active
        // texture and the eyes layer must appear in the same render.
        List<MultiBufferSource.BufferSource.Draw> calm = draw(gorgon);
        assertTrue(drawsTexture(calm, "gorgon_passive.png"));
        assertFalse(drawsTexture(calm, "gorgon_eyes.png"));
        gorgon.setAngry(true);
        List<MultiBufferSource.BufferSource.Draw> angry = draw(gorgon);
        assertTrue(drawsTexture(angry, "gorgon_active.png") && drawsTexture(angry, "gorgon_eyes.png"));

        GoblinEntity goblin = clientEntity(ModEntities.GOBLIN.get());
        // La variante sale de los rasgos.
        goblin.getTraits().addTrait(GoblinEntity.GOBLIN_KING);
        // A gender named MALE maps to the male texture and any other gender to female, so the
        // expected king texture follows whatever genetics the goblin was created with.
        assertTrue(drawsTexture(draw(goblin), "goblin_king_" + (goblin.getGenetics().getGender().name().equals("MALE") ? "male" : "female") + ".png"));
    }

    // Alto (mín. y máx. de y) de los vértices de los dibujos cuya textura acaba en path.
    private static float[] alto(List<MultiBufferSource.BufferSource.Draw> draws, String path) {
        // If no draw matches, min stays Float.MAX_VALUE and max stays -Float.MAX_VALUE, and the
        // caller gets an inverted range.
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (var d : draws) {
            // Uses contains rather than endsWith, so path can name a folder such as skins/skin/
            // and collect every draw beneath it.
            if (d.renderType().texture() == null || !d.renderType().texture().getPath().contains(path)) continue;
            for (var v : d.buffer().vertices) { min = Math.min(min, v.y); max = Math.max(max, v.y); }
        }
        return new float[]{min, max};
    }

    @Test
    void laPielDeLaArpiaAdultaTieneElTamanoDelAldeanoAdulto() {
        TestGame.boot();
        BeastManEntity bestia = clientEntity(ModEntities.BEAST_MAN_FEMALE.get());
        // The same entity is drawn before and after gaining the harpy trait. Its lowest and
        // highest skin vertex must agree within 1.0E-4 both times.
        float[] aldeano = alto(draw(bestia), "skins/skin/");
        bestia.getTraits().addTrait(Traits.Trait.valueOf("harpy"));
        float[] arpia = alto(draw(bestia), "skins/skin/");
        assertEquals(aldeano[0], arpia[0], 1.0E-4F);
        assertEquals(aldeano[1], arpia[1], 1.0E-4F);
    }

    @Test
    void lasBotasDeLaSirenaNoSeDibujanSobreLaCola() {
        TestGame.boot();
        DrownedSirenEntity siren = clientEntity(ModEntities.DROWNED_SIREN.get());
        siren.setItemSlot(EquipmentSlot.FEET, new ItemStack(new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.BOOTS, new Item.Properties())));
        // Keeps only draws whose texture lies under textures/models/armor/. The boots must still
        // produce at least one such draw, but every one of them must be empty of vertices.
        List<MultiBufferSource.BufferSource.Draw> armadura = draw(siren).stream()
                .filter(d -> d.renderType().texture() != null && d.renderType().texture().getPath().startsWith("textures/models/armor/")).toList();
        assertFalse(armadura.isEmpty());
        assertTrue(armadura.stream().allMatch(d -> d.buffer().vertices.isEmpty()), "botas dibujadas sobre la cola");
    }

    @Test
    void elPegasoConLaCabezaRectaConservaSuCuelloDeReposo() {
        TestGame.boot();
        var level = TestGame.level();
        // Unlike clientEntity, this pegasus is created in TestGame's level and added to it, so one
        // tick lets it settle and onGround holds before the model is posed.
        PegasusEntity pegaso = ModEntities.PEGASUS.get().create(level);
        pegaso.moveTo(9020.5, 4, 0.5, 0, 0);
        level.addFreshEntity(pegaso);
        TestGame.tick(1);
        assertTrue(pegaso.onGround());
        // The model is baked fresh from its body layer, so the first render shows the untouched
        // rest pose and the second shows whatever setupAnim changed.
        PegasusModel<PegasusEntity> model = new PegasusModel<>(PegasusModel.createBodyLayer().bakeRoot());
        BufferBuilder reposo = new BufferBuilder(), animado = new BufferBuilder();
        model.renderToBuffer(new PoseStack(), reposo, 0xF000F0, 0, -1);
        // Quieto, en el suelo, sin girar la cabeza y con el coseno de la respiración a 0 (edad π/2 / 0.06):
        // la pose es la de reposo.
        model.setupAnim(pegaso, 0, 0, (float) (Math.PI / 2 / 0.06), 0, 0);
        model.renderToBuffer(new PoseStack(), animado, 0xF000F0, 0, -1);
        pegaso.discard();
        // Both buffers must hold the same vertex count, and each vertex may differ by less than
        // 1.0E-3 in summed absolute x, y and z.
        assertEquals(reposo.vertices.size(), animado.vertices.size());
        for (int i = 0; i < reposo.vertices.size(); i++) {
            var a = reposo.vertices.get(i);
            var b = animado.vertices.get(i);
            assertTrue(Math.abs(a.x - b.x) + Math.abs(a.y - b.y) + Math.abs(a.z - b.z) < 1.0E-3F, "vértice " + i + " movido");
        }
    }

    @Test
    void ghostlyOverlayPulsesOnPossessedMobsAfterTheFirstClientTick() {
        TestGame.tick(1);
        LivingEntity villager = clientEntity(EntitiesMCA.MALE_VILLAGER);
        // The villager is drawn once plain and once with the possession effect. The second render
        // must hold exactly one more draw.
        int plain = draw(villager).size();
        villager.addEffect(new MobEffectInstance(ModEffects.GHOSTLY_POSSESSION, 100));
        List<MultiBufferSource.BufferSource.Draw> possessed = draw(villager);
        assertEquals(plain + 1, possessed.size());
        // Takes alpha as the top byte of the first vertex colour in the last draw, assumed to be
        // the overlay. The unsigned shift keeps it in 0..255, and it must fall within 100..180.
        int alpha = possessed.get(possessed.size() - 1).buffer().vertices.get(0).color >>> 24;
        assertTrue(alpha >= 100 && alpha <= 180, "alfa " + alpha);
    }

    @Test
    void missingPersonBoardWritesTheCapturedVillager() {
        TestGame.boot();
        var level = TestGame.level();
        BlockPos pos = new BlockPos(9010, 4, 0);
        level.setBlock(pos, ModBlocks.MISSING_PERSON.get().defaultBlockState(), 3);
        // The cast assumes the placed block creates a MissingPersonBlockEntity at that position.
        MissingPersonBlockEntity board = (MissingPersonBlockEntity) level.getBlockEntity(pos);
        var villager = EntitiesMCA.FEMALE_VILLAGER.create(level);
        board.captureVillager(villager);

        MultiBufferSource.BufferSource buffer = new MultiBufferSource.BufferSource();
        Minecraft.getInstance().getBlockEntityRenderDispatcher().render(board, 1.0F, new PoseStack(), buffer);
        // Collects the text recorded in each draw's buffer, skipping draws with none. Both the
        // villager's name and Mujer must be among the strings.
        List<String> text = buffer.draws.stream().map(d -> d.buffer().text).filter(t -> t != null).toList();
        assertTrue(text.contains(villager.getName().getString()), text.toString());
        assertTrue(text.contains("Mujer"), text.toString());
        // Removing the block leaves the position empty for later tests.
        level.removeBlock(pos, false);
    }

    @Test
    void shieldExtensionKeyAndConfigScreenAreRegistered() {
        TestGame.boot();
        // The item's client extensions must be the very AegisShieldRenderer.INSTANCE. The mod
        // container is then found by id, and orElseThrow fails the test if it lacks a config
        // screen factory.
        assertEquals(AegisShieldRenderer.INSTANCE, IClientItemExtensions.of(ModItems.AEGIS_SHIELD.get()));
        var container = ModLoader.getContainers().stream().filter(c -> c.getModId().equals("ifcintegrations")).findFirst().orElseThrow();
        IConfigScreenFactory factory = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        Minecraft mc = Minecraft.getInstance();
        // Opens the created screen with a null parent and checks that it became current. It then
        // closes the screen so later tests start without one.
        mc.setScreen(factory.createScreen(container, null));
        assertNotNull(mc.screen);
        mc.setScreen(null);
    }
}
