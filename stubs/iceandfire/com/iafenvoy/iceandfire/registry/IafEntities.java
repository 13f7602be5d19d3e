// Réplica de Ice and Fire: sus tipos de entidad (iceandfire:pixie, gorgon, siren, ghost...) y sus atributos.
package com.iafenvoy.iceandfire.registry;

import com.iafenvoy.iceandfire.entity.GhostEntity;
import com.iafenvoy.iceandfire.entity.GorgonEntity;
import com.iafenvoy.iceandfire.entity.HydraArrowEntity;
import com.iafenvoy.iceandfire.entity.PixieEntity;
import com.iafenvoy.iceandfire.entity.SirenEntity;
import com.iafenvoy.iceandfire.entity.StoneStatueEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class IafEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, "iceandfire");
    public static final DeferredHolder<EntityType<?>, EntityType<PixieEntity>> PIXIE =
            reg("pixie", EntityType.Builder.of(PixieEntity::new, MobCategory.CREATURE).sized(0.4F, 0.8F));
    public static final DeferredHolder<EntityType<?>, EntityType<GorgonEntity>> GORGON =
            reg("gorgon", EntityType.Builder.of(GorgonEntity::new, MobCategory.MONSTER).sized(0.8F, 1.99F));
    public static final DeferredHolder<EntityType<?>, EntityType<SirenEntity>> SIREN =
            reg("siren", EntityType.Builder.of(SirenEntity::new, MobCategory.WATER_CREATURE).sized(1.6F, 0.9F));
    public static final DeferredHolder<EntityType<?>, EntityType<GhostEntity>> GHOST =
            reg("ghost", EntityType.Builder.of(GhostEntity::new, MobCategory.MONSTER).sized(0.8F, 1.9F));
    public static final DeferredHolder<EntityType<?>, EntityType<StoneStatueEntity>> STONE_STATUE =
            reg("stone_statue", EntityType.Builder.of(StoneStatueEntity::new, MobCategory.MISC).sized(0.5F, 0.5F));
    public static final DeferredHolder<EntityType<?>, EntityType<HydraArrowEntity>> HYDRA_ARROW =
            reg("hydra_arrow", EntityType.Builder.<HydraArrowEntity>of(HydraArrowEntity::new, MobCategory.MISC).sized(0.5F, 0.5F));

    private static <T extends Entity> DeferredHolder<EntityType<?>, EntityType<T>> reg(String name, EntityType.Builder<T> builder) {
        return ENTITIES.register(name, () -> builder.build(name));
    }

    public static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(PIXIE.get(), PixieEntity.bakeAttributes().build());
        event.put(GORGON.get(), GorgonEntity.bakeAttributes().build());
        event.put(SIREN.get(), SirenEntity.bakeAttributes().build());
        event.put(GHOST.get(), GhostEntity.bakeAttributes().build());
        event.put(STONE_STATUE.get(), StoneStatueEntity.bakeAttributes().build());
    }
}
