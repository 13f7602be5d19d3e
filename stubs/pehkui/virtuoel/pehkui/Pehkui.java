// Réplica de Pehkui: el mod "pehkui"; cada tick acerca la escala de cada entidad a su escala objetivo.
package virtuoel.pehkui;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import virtuoel.pehkui.api.ScaleTypes;

@Mod("pehkui")
public class Pehkui {
    public Pehkui(IEventBus modBus, ModContainer container) {
        NeoForge.EVENT_BUS.addListener((EntityTickEvent.Post e) -> ScaleTypes.BASE.tick(e.getEntity()));
    }
}
