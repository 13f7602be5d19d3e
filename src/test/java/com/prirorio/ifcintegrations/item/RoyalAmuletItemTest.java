/*
 * Tests the royal amulet, worn in the chest slot or in a Curios necklace slot, which works only
 * with a royal pixie bound to the wearer. guardar saves the shared player's inventory, effects,
 * scale, health, flight flags and position before each test and moves the player to x 6300.
 * restaurar puts all of these back and discards royal pixies in the area. ligarHada binds a pixie,
 * and pulsarX clicks each client key mapping bound to X. The tests cover fall prevention,
 * shrinking with X, flight paid with pixie dust, the refusal without a pixie, and fall prevention
 * from the Curios slot.
 */
package com.prirorio.ifcintegrations.item;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;
import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.entity.pixie.RoyalPixieEntity;
import com.prirorio.ifcintegrations.registry.ModItems;

import com.iafenvoy.iceandfire.registry.IafItems;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;
import virtuoel.pehkui.api.ScaleTypes;

class RoyalAmuletItemTest {
    /**
     * The text is resolved from the translation key, so the comparison uses the message as it
     * appears in the current language.
     */
    static final String NO_CONFIADO = Component.translatable("message.ifcintegrations.royal_amulet.not_entrusted").getString();
    final ServerLevel level = TestGame.level();
    final ServerPlayer p = TestGame.player();
    final List<ItemStack> inv = new ArrayList<>();
    final List<MobEffectInstance> efectos = new ArrayList<>();
    float escala, vida;
    boolean mayfly, flying;
    Vec3 pos;

    @BeforeEach
    void guardar() {
        // Each stack is copied so that changes made during the test do not alter the saved
        // inventory.
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) inv.add(p.getInventory().getItem(i).copy());
        p.getActiveEffects().forEach(e -> efectos.add(new MobEffectInstance(e)));
        escala = ScaleTypes.BASE.getScaleData(p).getTargetScale();
        vida = p.getHealth();
        mayfly = p.getAbilities().mayfly;
        flying = p.getAbilities().flying;
        pos = p.position();
        p.moveTo(6300.5, 4, 0.5, 0, 0);
    }

    @AfterEach
    void restaurar() {
        level.getEntitiesOfClass(RoyalPixieEntity.class, new AABB(6000, -10, -200, 6500, 100, 200)).forEach(RoyalPixieEntity::discard);
        for (int i = 0; i < inv.size(); i++) p.getInventory().setItem(i, inv.get(i));
        // The active effects are copied to a new list first, so the loop does not iterate over the
        // collection it removes from.
        new ArrayList<>(p.getActiveEffects()).forEach(e -> p.removeEffect(e.getEffect()));
        efectos.forEach(p::addEffect);
        ScaleTypes.BASE.getScaleData(p).setTargetScale(escala);
        p.getAbilities().mayfly = mayfly;
        p.getAbilities().flying = flying;
        p.setHealth(vida);
        // fallDistance is cleared before the move back, and one tick then applies the restored
        // state before the next test.
        p.fallDistance = 0;
        p.moveTo(pos.x, pos.y, pos.z, 0, 0);
        TestGame.tick(1);
    }

    /** Hada real ligada al jugador, como en el juego (J21). */
    static void ligarHada(ServerPlayer q) {
        // Both effects, then the enchanted golden apple, then 40 ticks, which cover the apple's
        // 32-tick eating time, are the steps taken to bind the pixie.
        q.addEffect(new MobEffectInstance(MobEffects.HERO_OF_THE_VILLAGE, 2000));
        q.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 2000));
        q.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ENCHANTED_GOLDEN_APPLE));
        q.getMainHandItem().use(q.level(), q, InteractionHand.MAIN_HAND);
        TestGame.tick(40);
    }

    /** El jugador pulsa X en el cliente. */
    static void pulsarX() {
        // Every mapping bound to X is clicked, and one tick lets the press reach the server.
        Minecraft.getInstance().keyMappings.stream().filter(k -> k.getKey() == InputConstants.KEY_X).forEach(KeyMapping::click);
        TestGame.tick(1);
    }

    float escala(ServerPlayer q) { return ScaleTypes.BASE.getScaleData(q).getTargetScale(); }

    int contar(net.minecraft.world.item.Item item) {
        int n = 0;
        // Counts are added up over every slot, so split stacks of the same item are counted
        // together.
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) if (p.getInventory().getItem(i).is(item)) n += p.getInventory().getItem(i).getCount();
        return n;
    }

    int polvo() { return contar(IafItems.PIXIE_DUST.get()); }

    @Test
    void amuletoConHadaLigadaEvitaCaidasEncogeConXYVuelaConPolvo() {
        ligarHada(p);
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.ROYAL_AMULET.get()));
        TestGame.tick(1);
        assertTrue(p.getItemBySlot(EquipmentSlot.CHEST).is(ModItems.ROYAL_AMULET.get()));

        p.setHealth(p.getMaxHealth());
        // A drop from y 20 to the floor at y 4 is 16 blocks, and after 60 ticks the player must be
        // standing there at full health.
        p.moveTo(6300.5, 20, 0.5, 0, 0);
        TestGame.tick(60);
        assertEquals(4.0, p.getY(), 1e-6);
        assertEquals(p.getMaxHealth(), p.getHealth());

        pulsarX();
        // One press of X sets the target scale to 0.31.
        assertEquals(0.31F, escala(p));

        // Pequeño y con polvo: puede volar; gasta uno cada 300 ticks de vuelo.
        p.getInventory().add(new ItemStack(IafItems.PIXIE_DUST.get(), 2));
        TestGame.tick(1);
        assertTrue(p.getAbilities().mayfly);
        p.getAbilities().flying = true;
        TestGame.tick(299);
        assertEquals(2, polvo());
        // Dust is spent on the 300th flying tick: after 299 ticks both units remain, and this tick
        // leaves 1.
        TestGame.tick(1);
        assertEquals(1, polvo());

        // Sin polvo pierde el vuelo al momento.
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) if (p.getInventory().getItem(i).is(IafItems.PIXIE_DUST.get())) p.getInventory().setItem(i, ItemStack.EMPTY);
        TestGame.tick(1);
        assertFalse(p.getAbilities().mayfly || p.getAbilities().flying);

        pulsarX();
        // A second press of X brings the scale back to 1.0.
        assertEquals(1.0F, escala(p));
    }

    @Test
    void sinHadaLigadaSeRechazaElAmuletoYXNoHaceNada() {
        ItemStack amuleto = new ItemStack(ModItems.ROYAL_AMULET.get());
        p.messages.clear();
        p.setItemSlot(EquipmentSlot.CHEST, amuleto.copy());
        TestGame.tick(1);
        assertTrue(p.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
        // The refused amulet goes back to the inventory, where exactly one is counted.
        assertEquals(1, contar(ModItems.ROYAL_AMULET.get()));
        // Equipping through Curios is refused too, so the refusal message appears twice: once for
        // the chest slot and once here.
        assertFalse(CuriosApi.equipNecklace(p, amuleto.copy()));
        assertEquals(2, p.messages.stream().filter(m -> m.getString().equals(NO_CONFIADO)).count());

        pulsarX();
        // escala still holds the scale saved before the test, so X changed nothing.
        assertEquals(escala, escala(p));
    }

    @Test
    void enLaRanuraDeCuriosTambienEvitaLaCaida() {
        // Otro jugador, para no dejar el collar puesto al jugador compartido.
        ServerPlayer q = new ServerPlayer(level.getServer(), level, new GameProfile(UUID.randomUUID(), "Portador"));
        q.moveTo(6400.5, 4, 0.5, 0, 0);
        // The second player is added to the level at x 6400, so its fall does not touch the shared
        // player at x 6300.
        level.addFreshEntity(q);
        try {
            ligarHada(q);
            assertTrue(CuriosApi.equipNecklace(q, new ItemStack(ModItems.ROYAL_AMULET.get())));
            // The same 16-block drop as the chest-slot test, now with the amulet only in the
            // necklace slot.
            q.moveTo(6400.5, 20, 0.5, 0, 0);
            TestGame.tick(60);
            assertEquals(4.0, q.getY(), 1e-6);
            assertEquals(q.getMaxHealth(), q.getHealth());
        } finally {
            q.discard();
        }
    }
}
