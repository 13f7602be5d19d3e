// Réplica de MCA: la clase @Mod("mca"); ata sus registros al bus del mod.
package net.conczin.mca;

import net.conczin.mca.client.render.VillagerLikeEntityMCARenderer;
import net.conczin.mca.entity.ai.MemoryModuleTypeMCA;
import net.conczin.mca.registry.DataComponentsMCA;
import net.conczin.mca.registry.EntitiesMCA;
import net.conczin.mca.registry.ItemsMCA;
import net.conczin.mca.registry.ProfessionsMCA;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@Mod(MCA.MOD_ID)
public class MCA {
    public static final String MOD_ID = "mca";

    public MCA(IEventBus modBus, ModContainer container) {
        EntitiesMCA.ENTITIES.register(modBus);
        ItemsMCA.ITEMS.register(modBus);
        ProfessionsMCA.PROFESSIONS.register(modBus);
        DataComponentsMCA.COMPONENTS.register(modBus);
        MemoryModuleTypeMCA.MEMORIES.register(modBus);
        modBus.addListener(EntitiesMCA::onAttributes);
        if (FMLEnvironment.dist == Dist.CLIENT) modBus.addListener(EntityRenderersEvent.RegisterRenderers.class, VillagerLikeEntityMCARenderer::onRegisterRenderers);
    }

    public static ResourceLocation locate(String path) { return ResourceLocation.fromNamespaceAndPath(MOD_ID, path); }
}
