// Stand-in de NeoForge 21.1: daño que llega (antes de actuallyHurt); cancelado, no hace nada.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

public class LivingIncomingDamageEvent extends LivingEvent implements ICancellableEvent {
    private final DamageContainer container;

    public LivingIncomingDamageEvent(LivingEntity entity, DamageContainer container) {
        super(entity);
        this.container = container;
    }

    /**
     * Only the source is exposed here, while NeoForge also lets listeners read and change the
     * amount.
     */
    public DamageSource getSource() { return container.getSource(); }
}
