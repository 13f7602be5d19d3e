// Stand-in del juego (Minecraft 1.21.1): profesión de aldeano (sin Guava: conjuntos de java.util).
package net.minecraft.world.entity.npc;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public record VillagerProfession(String name, Predicate<Holder<PoiType>> heldJobSite, Predicate<Holder<PoiType>> acquirableJobSite,
        Set<Item> requestedItems, Set<Block> secondaryPoi, SoundEvent workSound) {
    public static final VillagerProfession NONE = register("none"), ARMORER = register("armorer"), BUTCHER = register("butcher"),
            CARTOGRAPHER = register("cartographer"), CLERIC = register("cleric"), FARMER = register("farmer"), FISHERMAN = register("fisherman"),
            FLETCHER = register("fletcher"), LEATHERWORKER = register("leatherworker"), LIBRARIAN = register("librarian"), MASON = register("mason"),
            NITWIT = register("nitwit"), SHEPHERD = register("shepherd"), TOOLSMITH = register("toolsmith"), WEAPONSMITH = register("weaponsmith");

    /**
     * Unlike the game, every profession gets job-site tests that match nothing, no requested items
     * or secondary blocks, and a null work sound.
     */
    private static VillagerProfession register(String name) {
        return Registry.register(BuiltInRegistries.VILLAGER_PROFESSION, ResourceLocation.withDefaultNamespace(name),
                new VillagerProfession(name, h -> false, h -> false, Set.of(), Set.of(), null));
    }

    @Override public String toString() { return name; }
}
