// Réplica de MCA: profesiones propias de MCA (mca:outlaw, mca:guard, mca:archer).
package net.conczin.mca.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ProfessionsMCA {
    public static final DeferredRegister<VillagerProfession> PROFESSIONS = DeferredRegister.create(Registries.VILLAGER_PROFESSION, "mca");
    public static final VillagerProfession OUTLAW = register("outlaw"), GUARD = register("guard"), ARCHER = register("archer");

    private static VillagerProfession register(String name) {
        VillagerProfession p = new VillagerProfession("mca:" + name, h -> false, h -> false, java.util.Set.of(), java.util.Set.of(), null);
        PROFESSIONS.register(name, () -> p);
        return p;
    }
}
