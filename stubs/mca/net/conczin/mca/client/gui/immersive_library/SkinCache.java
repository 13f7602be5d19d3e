// Réplica de MCA: caché de texturas de la biblioteca de skins (id numérico -> textura).
package net.conczin.mca.client.gui.immersive_library;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class SkinCache {
    private static final Map<Integer, ResourceLocation> TEXTURES = new HashMap<>();

    public static ResourceLocation getTextureIdentifier(int id) {
        return TEXTURES.computeIfAbsent(id, i -> ResourceLocation.fromNamespaceAndPath("immersive_library", "skins/" + i + ".png"));
    }
}
