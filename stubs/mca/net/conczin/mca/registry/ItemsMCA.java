// Réplica de MCA: ítems de MCA (mca:baby_boy, mca:baby_girl, mca:staff_of_life).
package net.conczin.mca.registry;

import net.conczin.mca.entity.ai.relationship.Gender;
import net.conczin.mca.item.BabyItem;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ItemsMCA {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "mca");
    public static final DeferredHolder<Item, BabyItem> BABY_BOY = ITEMS.register("baby_boy", () -> new BabyItem(Gender.MALE, new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, BabyItem> BABY_GIRL = ITEMS.register("baby_girl", () -> new BabyItem(Gender.FEMALE, new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, Item> STAFF_OF_LIFE = ITEMS.register("staff_of_life", () -> new Item(new Item.Properties().stacksTo(1)));
}
