// Stand-in del juego (Minecraft 1.21.1): efecto de estado.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.*;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Holder<Attribute>, AttributeModifier> attributeModifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory getCategory() { return category; }
    public int getColor() { return color; }

    /** Devuelve false para quitar el efecto. */
    public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount,
            AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(id, amount, operation));
        return this;
    }

    /**
     * Takes a plain map instead of vanilla's AttributeMap; the amount still scales by amplifier +
     * 1.
     */
    public void addAttributeModifiers(Map<Holder<Attribute>, AttributeInstance> instances, int amplifier) {
        attributeModifiers.forEach((attribute, m) -> {
            AttributeInstance instance = instances.get(attribute);
            if (instance != null) {
                instance.removeModifier(m.id());
                instance.addTransientModifier(new AttributeModifier(m.id(), m.amount() * (amplifier + 1), m.operation()));
            }
        });
    }

    public void removeAttributeModifiers(Map<Holder<Attribute>, AttributeInstance> instances) {
        attributeModifiers.forEach((attribute, m) -> {
            AttributeInstance instance = instances.get(attribute);
            if (instance != null) {
                instance.removeModifier(m.id());
            }
        });
    }

}
