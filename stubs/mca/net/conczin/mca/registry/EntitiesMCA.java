// Réplica de MCA: tipos de entidad mca:male_villager y mca:female_villager, con sus atributos.
package net.conczin.mca.registry;

import net.conczin.mca.entity.VillagerEntityMCA;
import net.conczin.mca.entity.ai.relationship.Gender;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

public class EntitiesMCA {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, "mca");
    public static final EntityType<VillagerEntityMCA> MALE_VILLAGER = villager("male_villager", Gender.MALE);
    public static final EntityType<VillagerEntityMCA> FEMALE_VILLAGER = villager("female_villager", Gender.FEMALE);

    private static EntityType<VillagerEntityMCA> villager(String name, Gender gender) {
        EntityType<VillagerEntityMCA> type = EntityType.Builder.<VillagerEntityMCA>of((t, l) -> new VillagerEntityMCA(t, l, gender), MobCategory.CREATURE)
                .sized(0.6F, 2.0F).build(name);
        ENTITIES.register(name, () -> type);
        return type;
    }

    public static EntityType<VillagerEntityMCA> byGender(Gender g) { return g == Gender.FEMALE ? FEMALE_VILLAGER : MALE_VILLAGER; }

    public static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(MALE_VILLAGER, VillagerEntityMCA.createAttributes().build());
        event.put(FEMALE_VILLAGER, VillagerEntityMCA.createAttributes().build());
    }
}
