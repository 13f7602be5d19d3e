// Réplica de Ice and Fire: la clase @Mod que ata sus registros al bus del mod.
package com.iafenvoy.iceandfire;

import com.iafenvoy.iceandfire.data.component.ChainData;
import com.iafenvoy.iceandfire.registry.IafEntities;
import com.iafenvoy.iceandfire.registry.IafItems;
import com.iafenvoy.iceandfire.registry.IafParticles;
import com.iafenvoy.iceandfire.registry.IafSounds;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

@Mod(IceAndFire.MOD_ID)
public class IceAndFire {
    public static final String MOD_ID = "iceandfire";

    public IceAndFire(IEventBus modBus, ModContainer container) {
        IafItems.BLOCKS.register(modBus);
        IafItems.ITEMS.register(modBus);
        IafItems.EFFECTS.register(modBus);
        IafEntities.ENTITIES.register(modBus);
        IafSounds.SOUNDS.register(modBus);
        IafParticles.PARTICLES.register(modBus);
        modBus.addListener(IafEntities::onAttributes);
        NeoForge.EVENT_BUS.addListener(ChainData::onEntityTick);
        // Los renderers solo existen en el cliente
        if (FMLEnvironment.dist.isClient()) com.iafenvoy.iceandfire.render.IafClient.init(modBus);
    }

    public static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath(MOD_ID, path); }
}
