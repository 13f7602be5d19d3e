// Réplica de Curios: la ranura de collar ("necklace"), para las criaturas a las que los datos
// (data/<ns>/curios/entities/*.json) se la dan y los ítems de su etiqueta (data/curios/tags/item/necklace.json).
package top.theillusivec4.curios.api;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import com.google.gson.JsonElement;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.capability.ICurio;

public final class CuriosApi {
    public static final String NECKLACE = "necklace";
    private record Worn(ItemStack stack, ICurio curio) { }
    /**
     * Worn necklaces live only in this map; unlike Curios, nothing is saved with the entity.
     */
    private static final Map<LivingEntity, Worn> NECKLACES = new WeakHashMap<>();
    private static Set<ResourceLocation> wearers, items;

    private CuriosApi() { }

    /** Lee una vez qué criaturas tienen collar y qué ítems caben en él. */
    private static void loadData() {
        // Read once; unlike Curios, a data reload is not picked up.
        if (wearers != null) return;
        wearers = new HashSet<>();
        items = new HashSet<>();
        RegistryDataLoader.scan("data", "curios/entities").values().forEach(json -> {
            boolean necklace = false;
            for (JsonElement s : json.getAsJsonObject().getAsJsonArray("slots")) necklace |= s.getAsString().equals(NECKLACE);
            if (necklace) for (JsonElement e : json.getAsJsonObject().getAsJsonArray("entities")) wearers.add(ResourceLocation.parse(e.getAsString()));
        });
        JsonElement tag = RegistryDataLoader.scan("data", "tags/item").get(ResourceLocation.fromNamespaceAndPath("curios", NECKLACE));
        if (tag != null) for (JsonElement v : tag.getAsJsonObject().getAsJsonArray("values")) items.add(ResourceLocation.parse(v.getAsString()));
    }

    /** Pone la pila en el collar si la criatura lo tiene, su ítem está en la etiqueta, es un curio y su canEquip lo permite; la ranura debe estar libre. */
    public static synchronized boolean equipNecklace(LivingEntity wearer, ItemStack stack) {
        loadData();
        if (!wearers.contains(EntityType.getKey(wearer.getType())) || !items.contains(BuiltInRegistries.ITEM.getKey(stack.getItem()))) return false;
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
