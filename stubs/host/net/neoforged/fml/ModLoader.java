// Stand-in de NeoForge 21.1: fases de carga de los mods.
package net.neoforged.fml;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModLoader {
    /** La fase de registro: cada registro, en orden, pide sus entradas al bus de cada mod. */
    public static void fireRegistryPhase(Iterable<IEventBus> modBuses) {
        for (Registry<?> registry : BuiltInRegistries.REGISTRY.values()) {
            for (IEventBus bus : modBuses) {
                bus.post(new RegisterEvent(registry));
            }
        }
    }
}
