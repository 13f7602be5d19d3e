// Stand-in del juego (Minecraft 1.21.1): las fábricas de renderers registradas por tipo de block entity.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    public static <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) { PROVIDERS.put(type, provider); }

    public static Map<BlockEntityType<?>, BlockEntityRenderer<?>> createEntityRenderers(BlockEntityRendererProvider.Context context) {
        Map<BlockEntityType<?>, BlockEntityRenderer<?>> map = new HashMap<>();
        // Unlike the game, a provider that throws is not rewrapped in an exception naming its
        // type, and the returned map stays mutable.
        PROVIDERS.forEach((type, provider) -> map.put(type, provider.create(context)));
        return map;
    }
}
