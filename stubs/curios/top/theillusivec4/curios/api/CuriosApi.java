// Réplica de Curios: la ranura de collar ("necklace") de cada criatura viva.
package top.theillusivec4.curios.api;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.capability.ICurio;

public final class CuriosApi {
    public static final String NECKLACE = "necklace";
    private record Worn(ItemStack stack, ICurio curio) { }
    private static final Map<LivingEntity, Worn> NECKLACES = new WeakHashMap<>();

    private CuriosApi() { }

    /** Pone la pila en el collar si su ítem es un curio y su canEquip lo permite; la ranura debe estar libre. */
    public static synchronized boolean equipNecklace(LivingEntity wearer, ItemStack stack) {
        if (NECKLACES.containsKey(wearer)) return false;
        ICurio curio = CuriosCapability.ITEM.getCapability(stack, null);
        if (curio == null || !curio.canEquip(new SlotContext(NECKLACE, wearer, 0))) return false;
        NECKLACES.put(wearer, new Worn(stack, curio));
        return true;
    }

    public static synchronized ItemStack getNecklace(LivingEntity wearer) {
        Worn w = NECKLACES.get(wearer);
        return w == null ? ItemStack.EMPTY : w.stack();
    }

    public static void tick(LivingEntity wearer) {
        Worn w;
        synchronized (CuriosApi.class) { w = NECKLACES.get(wearer); }
        if (w != null) w.curio().curioTick(new SlotContext(NECKLACE, wearer, 0));
    }
}
