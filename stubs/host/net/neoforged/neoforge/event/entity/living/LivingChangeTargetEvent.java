// Stand-in de NeoForge 21.1: un mob va a cambiar de objetivo; cancelado, lo conserva.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingChangeTargetEvent extends LivingEvent implements ICancellableEvent {
    public interface ILivingTargetType { }
    public enum LivingTargetType implements ILivingTargetType { MOB_TARGET, BEHAVIOR_TARGET }

    private final LivingEntity newTarget;

    /**
     * The target type argument is ignored here, unlike NeoForge, which keeps it for getTargetType.
     */
    public LivingChangeTargetEvent(LivingEntity living, LivingEntity originalTarget, ILivingTargetType targetType) {
        super(living);
        this.newTarget = originalTarget;
    }

    public LivingEntity getNewAboutToBeSetTarget() { return newTarget; }
}
