/*
 * Exercises female beast men in the server level. It covers outfit cycling with string while
 * sneaking and its survival through save and load, fall damage, jump and speed by trait, and harpy
 * flight tied to an attack target. Mobs are placed near z 30 between x 8300 and 8350. After each
 * test, limpiar discards every mob in that box and resets the player's inventory and sneaking.
 */
package com.prirorio.ifcintegrations.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.registry.ModEntities;

import net.conczin.mca.entity.ai.Traits;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J31 (trajes) y las reglas de cada rasgo de los hombres bestia (J30). */
class BeastManEntityTest {
    private final ServerLevel level = TestGame.level();
    private final ServerPlayer player = TestGame.player();

    /**
     * Adds the trait before finalizeSpawn runs, then spawns with STRUCTURE type. The trait name
     * must match a Traits.Trait constant or valueOf throws.
     */
    private BeastManEntity bestia(String rasgo, double x, double y) {
        BeastManEntity b = ModEntities.BEAST_MAN_FEMALE.get().create(level);
        b.getTraits().addTrait(Traits.Trait.valueOf(rasgo));
        b.moveTo(x, y, 30, 0, 0);
        b.finalizeSpawn(level, level.getCurrentDifficultyAt(b.blockPosition()), MobSpawnType.STRUCTURE, null);
        level.addFreshEntity(b);
        return b;
    }

    @AfterEach
    void limpiar() {
        level.getEntitiesOfClass(net.minecraft.world.entity.Mob.class, new AABB(8290, -10, 20, 8360, 60, 40)).forEach(e -> e.discard());
        player.getInventory().clearContent();
        player.setShiftKeyDown(false);
    }

    @Test
    void agachadoConCuerdaCambiaElTrajeYSeGuarda() {
        player.moveTo(8300, 4, 30, 0, 0);
        BeastManEntity b = bestia("feline", 8301, 4);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STRING));
        int inicial = b.getOutfitIndex();
        player.interactOn(b, InteractionHand.MAIN_HAND);
        assertEquals(inicial, b.getOutfitIndex(), "sin agacharse no cambia");
        player.setShiftKeyDown(true);
        player.interactOn(b, InteractionHand.MAIN_HAND);
        // Outfits run 1..5 and wrap, so inicial % 5 + 1 maps 3 to 4 and 5 to 1.
        int nuevo = inicial % 5 + 1;
        assertEquals(nuevo, b.getOutfitIndex());
        // The last chat message sent to the player must report the new index.
        assertEquals("Outfit: " + nuevo, player.messages.get(player.messages.size() - 1).getString());
        // Cinco cambios dan la vuelta entera: 1..5
        for (int i = 0; i < 5; i++) player.interactOn(b, InteractionHand.MAIN_HAND);
        assertEquals(nuevo, b.getOutfitIndex());

        CompoundTag guardado = new CompoundTag();
        b.save(guardado);
        // Saving to a tag and recreating through EntityType.create must keep both the outfit index
        // and the feline trait.
        BeastManEntity cargado = (BeastManEntity) EntityType.create(guardado, level).orElseThrow();
        assertEquals(nuevo, cargado.getOutfitIndex());
        assertTrue(cargado.isFeline());
        // Y cada uno de los otros trajes también se conserva (un sorteo al cargar acertaría 1 de cada 5)
        for (int i = 0; i < 4; i++) {
            player.interactOn(b, InteractionHand.MAIN_HAND);
            CompoundTag otro = new CompoundTag();
            b.save(otro);
            assertEquals(b.getOutfitIndex(), ((BeastManEntity) EntityType.create(otro, level).orElseThrow()).getOutfitIndex());
        }
    }

    @Test
    void caidaSaltoYVueloSegunElRasgo() {
        // Felinos y arpías no se hacen daño al caer; los demás sí
        BeastManEntity felino = bestia("feline", 8310, 20), arpia = bestia("harpy", 8312, 20), canino = bestia("canine", 8314, 20);
        // Forty ticks let the three mobs fall from y 20 to the ground.
        TestGame.tick(40);
        assertEquals(felino.getMaxHealth(), felino.getHealth());
        assertEquals(arpia.getMaxHealth(), arpia.getHealth());
        assertTrue(canino.getHealth() < canino.getMaxHealth());

        // El cérvido salta más alto y corre más
        BeastManEntity cervido = bestia("cervid", 8316, 4);
        TestGame.tick(2);
        // Both jump on the same tick, so their upward speed one tick later can be compared
        // directly.
        cervido.getJumpControl().jump();
        canino.getJumpControl().jump();
        TestGame.tick(1);
        assertTrue(cervido.getDeltaMovement().y > canino.getDeltaMovement().y);
        assertEquals(0.63, cervido.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED), 1e-6);

        // La arpía vuela mientras tiene un objetivo vivo en la memoria de ataque
        Zombie z = EntityType.ZOMBIE.create(level);
        z.moveTo(8330, 4, 30, 0, 0);
        level.addFreshEntity(z);
        // The attack target is written straight into brain memory. One tick later the harpy
        // ignores gravity and uses flying navigation, and after the zombie is killed it reverts on
        // the next tick.
        arpia.getBrain().setMemory(MemoryModuleType.ATTACK_TARGET, z);
        TestGame.tick(1);
        assertTrue(arpia.isNoGravity());
        assertInstanceOf(FlyingPathNavigation.class, arpia.getNavigation());
        z.kill();
        TestGame.tick(1);
        assertFalse(arpia.isNoGravity());
        assertFalse(arpia.getNavigation() instanceof FlyingPathNavigation);
    }

    @Test
    void laArpiaGuardadaEnVueloAterrizaTrasCargarse() {
        BeastManEntity arpia = bestia("harpy", 8340, 4);
        Zombie z = EntityType.ZOMBIE.create(level);
        z.moveTo(8350, 4, 30, 0, 0);
        level.addFreshEntity(z);
        arpia.getBrain().setMemory(MemoryModuleType.ATTACK_TARGET, z);
        TestGame.tick(1);
        assertTrue(arpia.isNoGravity());
        CompoundTag guardada = new CompoundTag();
        arpia.save(guardada);
        arpia.discard();
        // The reloaded harpy has no attack target in memory, so one tick must return it to gravity
        // and ground navigation, even though it was saved in flight.
        BeastManEntity cargada = (BeastManEntity) EntityType.create(guardada, level).orElseThrow();
        level.addFreshEntity(cargada);
        // Sin objetivo tras la carga, vuelve a la gravedad y a los controles de suelo
        TestGame.tick(1);
        assertFalse(cargada.isNoGravity());
        assertFalse(cargada.getNavigation() instanceof FlyingPathNavigation);
    }
}
