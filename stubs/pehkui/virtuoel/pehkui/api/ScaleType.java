// Réplica de Pehkui: un tipo de escala, con los datos de escala de cada entidad.
package virtuoel.pehkui.api;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;

public class ScaleType {
    private final Map<Entity, ScaleData> data = new WeakHashMap<>();

    /** Los datos de esta entidad (escala 1 si nunca se tocaron). */
    public synchronized ScaleData getScaleData(Entity entity) {
        // Pehkui itself stores this scale data on the entity.
        return data.computeIfAbsent(entity, e -> new ScaleData());
    }

    public synchronized void tick(Entity entity) {
        ScaleData d = data.get(entity);
        if (d != null) d.tick();
    }
}
