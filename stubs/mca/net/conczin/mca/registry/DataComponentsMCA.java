// Réplica de MCA: componentes de datos de sus ítems (mca:baby_parents, mca:baby_age).
package net.conczin.mca.registry;

import com.mojang.serialization.Codec;
import net.conczin.mca.item.components.BabyParentsComponent;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredRegister;

public class DataComponentsMCA {
    public static final DeferredRegister<DataComponentType<?>> COMPONENTS = DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "mca");
    public static final DataComponentType<BabyParentsComponent> BABY_PARENTS =
            DataComponentType.<BabyParentsComponent>builder().persistent(BabyParentsComponent.CODEC).build();
    /** Ticks que lleva el bebé creciendo en un inventario. */
    public static final DataComponentType<Integer> BABY_AGE = DataComponentType.<Integer>builder().persistent(Codec.INT).build();

    static {
        COMPONENTS.register("baby_parents", () -> BABY_PARENTS);
        COMPONENTS.register("baby_age", () -> BABY_AGE);
    }
}
