// Stand-in del juego (Minecraft 1.21.1): tipo de render; aquí, un nombre y la textura que usa (uno por par).
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();
    protected final String name;
    private final ResourceLocation texture;

    /**
     * Holds only a name and a texture; the game's render types also carry a vertex format, a draw
     * mode and their full render state.
     */
    protected RenderType(String name, ResourceLocation texture) { this.name = name; this.texture = texture; }

    private static RenderType of(String name, ResourceLocation tex) { return TYPES.computeIfAbsent(name + "|" + tex, k -> new RenderType(name, tex)); }

    public static RenderType entityCutoutNoCull(ResourceLocation tex) { return of("entity_cutout_no_cull", tex); }
    public static RenderType entityTranslucent(ResourceLocation tex) { return of("entity_translucent", tex); }
    public static RenderType entityTranslucentCull(ResourceLocation tex) { return of("entity_translucent_cull", tex); }
    public static RenderType itemEntityTranslucentCull(ResourceLocation tex) { return of("item_entity_translucent_cull", tex); }
    public static RenderType entityTranslucentEmissive(ResourceLocation tex) { return of("entity_translucent_emissive", tex); }
    public static RenderType eyes(ResourceLocation tex) { return of("eyes", tex); }
    public static RenderType armorCutoutNoCull(ResourceLocation tex) { return of("armor_cutout_no_cull", tex); }
    public static RenderType text(ResourceLocation tex) { return of("text", tex); }

    /** La textura que lee este tipo de render. */
    public ResourceLocation texture() { return texture; }

    /**
     * Prints the texture here, where the game prints its whole render state.
     */
    @Override public String toString() { return "RenderType[" + name + ":" + texture + "]"; }
}
