// Stand-in del juego (Minecraft 1.21.1): las fábricas de renderers registradas por tipo de entidad.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();
    // Los mobs vanilla del stand-in: un modelo humanoide con la textura vanilla de cada uno (el juego tiene un modelo por mob).
    private static final EntityRendererProvider<Mob> VANILLA = ctx -> new MobRenderer<Mob, HumanoidModel<Mob>>(ctx,
            new HumanoidModel<>(LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0), 64, 64).bakeRoot()), 0.5F) {
        @Override
        public ResourceLocation getTextureLocation(Mob mob) {
            ResourceLocation id = EntityType.getKey(mob.getType());
            return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/entity/" + id.getPath() + "/" + id.getPath() + ".png");
        }
    };

    static {
        for (EntityType<? extends Mob> t : List.of(EntityType.ZOMBIE, EntityType.SKELETON, EntityType.SPIDER, EntityType.VILLAGER,
                EntityType.COW, EntityType.PIG, EntityType.SHEEP, EntityType.CHICKEN)) register(t, VANILLA);
    }

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) { PROVIDERS.put(type, provider); }

    public static Map<EntityType<?>, EntityRenderer<?>> createEntityRenderers(EntityRendererProvider.Context context) {
        Map<EntityType<?>, EntityRenderer<?>> map = new HashMap<>();
        // Unlike the game, a provider that throws is not rewrapped in an exception naming its
        // type, and the returned map stays mutable.
        PROVIDERS.forEach((type, provider) -> map.put(type, provider.create(context)));
        return map;
    }
}
