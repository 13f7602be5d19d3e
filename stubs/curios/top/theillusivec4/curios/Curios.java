// Réplica de Curios: el mod "curios"; cada tick llama curioTick del collar que lleva cada criatura.
package top.theillusivec4.curios;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import top.theillusivec4.curios.api.CuriosApi;

@Mod("curios")
public class Curios {
    public Curios(IEventBus modBus, ModContainer container) {
        NeoForge.EVENT_BUS.addListener((EntityTickEvent.Post e) -> {
            if (e.getEntity() instanceof LivingEntity living) CuriosApi.tick(living);
        });
    }
}
