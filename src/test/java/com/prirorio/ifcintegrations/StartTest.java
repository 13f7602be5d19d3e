/*
 * Boots the test game once and checks that the mod loaded together with Pehkui and Curios. It then
 * checks the written config, a renderer and default attributes for every entity type the mod
 * registers, its serverbound payloads, its creative-tab entries, its spawn egg and its size-toggle
 * key binding.
 */
package com.prirorio.ifcintegrations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.prirorio.ifcintegrations.client.ClientModEvents;
import com.prirorio.ifcintegrations.registry.ModBlocks;
import com.prirorio.ifcintegrations.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;

/** J1: el juego carga el mod con todo lo que registra. */
class StartTest {

    @Test
    void theGameLoadsTheModWithEverythingItRegisters() throws Exception {
        TestGame.boot();
        // The mod and both libraries it is tested with must be loaded.
        assertTrue(ModList.get().isLoaded("ifcintegrations") && ModList.get().isLoaded("pehkui") && ModList.get().isLoaded("curios"));

        // The game writes this config file under target/run. Every switch is expected to default
        // to true.
        String config = Files.readString(Path.of("target/run/config/ifcintegrations.toml"));
        for (String flag : new String[] { "sirenas", "gorgonas", "hadas", "fantasmas", "aldea_enanos", "contratos", "hombres_bestia", "goblin_raids" }) {
            assertTrue(config.contains(flag + " = true"), flag);
        }

        var dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        int types = 0;
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            // Types from other namespaces are skipped, so the count below includes only this mod's
            // types.
            if (!BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace().equals("ifcintegrations")) continue;
            types++;
            var entity = type.create(TestGame.level());
            // Creating each type and asking for its renderer fails here if a renderer was not
            // registered for it.
            assertNotNull(dispatcher.getRenderer(entity), "renderer de " + type);
            if (entity instanceof LivingEntity) {
                // Living entities need an entry in the default attribute map. Non-living types are
                // not checked.
                assertTrue(LivingEntity.DEFAULT_ATTRIBUTES.containsKey(type), "atributos de " + type);
            }
        }
        // The expected count is exact, so adding or removing an entity type in the mod means
        // updating this number.
        assertEquals(33, types);

        // Only these three payload ids are checked, and containsAll allows other registered
        // payloads besides them.
        assertTrue(NetworkRegistry.getServerboundPayloads().containsAll(java.util.List.of(
                ResourceLocation.parse("ifcintegrations:beast_baby_name"),
                ResourceLocation.parse("ifcintegrations:cup_names"),
                ResourceLocation.parse("ifcintegrations:toggle_scale"))));

        CreativeModeTab tab = ModItems.IFC_TAB.get();
        assertTrue(tab.getDisplayItems().stream().anyMatch(s -> s.is(ModItems.CHRYSAOR_SWORD.get())));
        assertTrue(tab.getDisplayItems().stream().anyMatch(s -> s.is(ModBlocks.OBERON_CUP_ITEM.get())));
        // The spawn egg is looked up in the vanilla spawn_eggs tab, not in the mod's own tab.
        CreativeModeTab eggs = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.withDefaultNamespace("spawn_eggs"));
        assertTrue(eggs.getDisplayItems().stream().map(ItemStack::getItem).anyMatch(i -> i == ModItems.PEGASUS_SPAWN_EGG.get()));

        // The size-toggle key must be among the client's key mappings for the player to be able to
        // press it.
        assertTrue(Minecraft.getInstance().keyMappings.contains(ClientModEvents.TOGGLE_SIZE_KEY));
    }
}
