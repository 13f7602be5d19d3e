// Stand-in del juego (Minecraft 1.21.1): etiquetas de tipos de daño, con su contenido vanilla en el registro de datos.
package net.minecraft.tags;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class DamageTypeTags {
    public static final TagKey<DamageType> BYPASSES_SHIELD = create("bypasses_shield", "on_fire", "in_wall", "cramming", "drown",
            "fly_into_wall", "generic", "wither", "dragon_breath", "starve", "fall", "freeze", "stalagmite", "magic",
            "indirect_magic", "out_of_world", "generic_kill", "sonic_boom", "outside_border", "falling_stalactite");
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = create("bypasses_invulnerability", "out_of_world", "generic_kill");
    public static final TagKey<DamageType> IS_EXPLOSION = create("is_explosion", "fireworks", "explosion", "player_explosion", "bad_respawn_point");
    public static final TagKey<DamageType> IS_FIRE = create("is_fire", "in_fire", "campfire", "on_fire", "lava", "hot_floor",
            "unattributed_fireball", "fireball");

    /**
     * Unlike the game, where data packs fill tags, this stub adds the listed ids to the damage
     * type registry at class load.
     */
    private static TagKey<DamageType> create(String name, String... ids) {
        TagKey<DamageType> tag = TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
        var registry = new RegistryAccess.ImmutableRegistryAccess().registryOrThrow(Registries.DAMAGE_TYPE);
        for (String id : ids) registry.addToTag(tag, ResourceLocation.withDefaultNamespace(id));
        return tag;
    }
}
