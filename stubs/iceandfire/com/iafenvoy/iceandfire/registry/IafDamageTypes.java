// Réplica de Ice and Fire: el daño de la mirada de gorgona.
package com.iafenvoy.iceandfire.registry;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

public class IafDamageTypes {
    public static final Holder<DamageType> GORGON_DMG_TYPE = Holder.direct(new DamageType("gorgon", 0.0F));

    public static DamageSource causeGorgonDamage(Entity entity) { return new DamageSource(GORGON_DMG_TYPE, entity); }
}
