/*
 * Declares every item of the mod and its creative tab, using two deferred registers under the
 * ifcintegrations namespace. Each static field holds a lazy handle. Its supplier builds the item
 * only when the registry event fires, so no item object exists while this class initializes. The
 * tab's display callback reads those handles later, when the tab contents are built, and lists
 * each of the 23 items registered here exactly once. Nothing is registered until register attaches
 * both deferred registers to the mod event bus.
 */
package com.prirorio.ifcintegrations.registry;

import com.prirorio.ifcintegrations.item.AegisShieldItem;
import com.prirorio.ifcintegrations.item.BeastBabyFemaleItem;
import com.prirorio.ifcintegrations.item.BeastBabyMaleItem;
import com.prirorio.ifcintegrations.item.BeastManFemaleSpawnEggItem;
import com.prirorio.ifcintegrations.item.BeastManMaleSpawnEggItem;
import com.prirorio.ifcintegrations.item.ChrysaorBabyItem;
import com.prirorio.ifcintegrations.item.ChrysaorSpawnEggItem;
import com.prirorio.ifcintegrations.item.ChrysaorSwordItem;
import com.prirorio.ifcintegrations.item.ContractItem;
import com.prirorio.ifcintegrations.item.GeryonBabyItem;
import com.prirorio.ifcintegrations.item.GeryonSpawnEggItem;
import com.prirorio.ifcintegrations.item.GoblinBabyFemaleItem;
import com.prirorio.ifcintegrations.item.GoblinBabyMaleItem;
import com.prirorio.ifcintegrations.item.GoblinSpawnEggItem;
import com.prirorio.ifcintegrations.item.PegasusSpawnEggItem;
import com.prirorio.ifcintegrations.item.RescueOrderItem;
import com.prirorio.ifcintegrations.item.RoyalAmuletItem;
import com.prirorio.ifcintegrations.item.SirenBabyItem;
import com.prirorio.ifcintegrations.item.StrawCribItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registro centralizado de los Items del mod y de su pestaña creativa.
 */
public class ModItems {

        /**
         * Every item id is this namespace plus the name passed to register, e.g.
         * ifcintegrations:chrysaor_sword. That full id is what saved worlds, item models and
         * language keys refer to.
         */
        public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("ifcintegrations");

        /**
         * Creative tabs live in their own vanilla registry, so the tab needs a separate deferred
         * register under the same namespace, and it must be attached to the bus along with ITEMS.
         */
        public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister
                        .create(Registries.CREATIVE_MODE_TAB, "ifcintegrations");

        // Los items se referencian con el nombre de la clase porque se declaran más abajo
        public static final DeferredHolder<CreativeModeTab, CreativeModeTab> IFC_TAB = CREATIVE_MODE_TABS.register(
                        "ifc_tab",
                        () -> CreativeModeTab.builder()
                                        .title(Component.translatable("itemGroup.ifcintegrations.tab"))
                                        .icon(() -> new ItemStack(ModItems.CHRYSAOR_SWORD.get()))
                                        .displayItems((parameters, output) -> {
                                                // The order of the accept calls is the order shown
                                                // in the tab. The sword, which is also the tab icon,
                                                // gets an attack modifier from createAttributes of
                                                // 3.0 plus the tier bonus 15.0 = 18.0. Its speed of
                                                // -2.4 on the player's base 4.0 gives 1.6. Its
                                                // durability and mining level come from the same
                                                // tier passed to its constructor.
                                                output.accept(ModItems.CHRYSAOR_SWORD.get());
                                                output.accept(ModItems.AEGIS_SHIELD.get());
                                                output.accept(ModItems.ROYAL_AMULET.get());

                                                // Every get() in this callback resolves because the
                                                // callback runs only when the tab contents are
                                                // built, after registration has bound each handle.
                                                output.accept(ModItems.CHRYSAOR_BABY.get());
                                                output.accept(ModItems.GERYON_BABY.get());
                                                output.accept(ModItems.SIREN_BABY_ITEM.get());
                                                output.accept(ModItems.BEAST_BABY_MALE.get());
                                                output.accept(ModItems.BEAST_BABY_FEMALE.get());
                                                output.accept(ModItems.GOBLIN_BABY_MALE.get());
                                                output.accept(ModItems.GOBLIN_BABY_FEMALE.get());
                                                output.accept(ModItems.GOLDEN_GRIFFIN_FEATHER.get());
                                                output.accept(ModItems.ESSENCE_OF_WARMTH.get());
                                                output.accept(ModItems.ROYAL_GOBLIN_BLOOD.get());
                                                output.accept(ModItems.KING_TOTEM.get());

                                                output.accept(ModItems.CONTRACT.get());
                                                output.accept(ModItems.RESCUE_ORDER.get());
                                                output.accept(ModItems.STRAW_CRIB.get());

                                                // Each handle accepted here must be one registered
                                                // in this class; a handle whose entry never got
                                                // registered would fail on get() as soon as the tab
                                                // is filled.
                                                output.accept(ModItems.CHRYSAOR_SPAWN_EGG.get());
                                                output.accept(ModItems.PEGASUS_SPAWN_EGG.get());
                                                output.accept(ModItems.GERYON_SPAWN_EGG.get());
                                                output.accept(ModItems.BEAST_MAN_MALE_SPAWN_EGG.get());
                                                output.accept(ModItems.BEAST_MAN_FEMALE_SPAWN_EGG.get());
                                                output.accept(ModItems.GOBLIN_SPAWN_EGG.get());
                                        }).build());

        // --- Items ---
        public static final DeferredItem<SirenBabyItem> SIREN_BABY_ITEM = ITEMS.register("siren_baby_item",
                        () -> new SirenBabyItem(new Item.Properties().stacksTo(1)));

        /**
         * stacksTo(1) keeps each baby item in its own slot. The male and female variants are
         * separate registry entries, not one item with a variant value.
         */
        public static final DeferredItem<BeastBabyMaleItem> BEAST_BABY_MALE = ITEMS.register("beast_baby_male",
                        () -> new BeastBabyMaleItem(new Item.Properties().stacksTo(1)));

        public static final DeferredItem<BeastBabyFemaleItem> BEAST_BABY_FEMALE = ITEMS.register("beast_baby_female",
                        () -> new BeastBabyFemaleItem(new Item.Properties().stacksTo(1)));

        /**
         * Rarity.RARE only changes the colour of the item name in tooltips and the tab; by itself
         * it does not change how the item behaves.
         */
        public static final DeferredItem<ChrysaorBabyItem> CHRYSAOR_BABY = ITEMS.register("chrysaor_baby",
                        () -> new ChrysaorBabyItem(new Item.Properties().stacksTo(1).rarity(Rarity.RARE)));

        public static final DeferredItem<GeryonBabyItem> GERYON_BABY = ITEMS.register("geryon_baby",
                        () -> new GeryonBabyItem(new Item.Properties().stacksTo(1).rarity(Rarity.RARE)));

        /**
         * No stacksTo call, so the feather keeps the default maximum stack of 64, unlike the
         * single-stack EPIC items below.
         */
        public static final DeferredItem<Item> GOLDEN_GRIFFIN_FEATHER = ITEMS.register("golden_griffin_feather",
                        () -> new Item(new Item.Properties().rarity(Rarity.RARE)));

        /**
         * The registry name is esencia_de_la_calidez, not the field name. Model, texture and
         * translation files must use this string, and changing it breaks stacks already saved in
         * worlds.
         */
        public static final DeferredItem<Item> ESSENCE_OF_WARMTH = ITEMS.register("esencia_de_la_calidez",
                        () -> new Item(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)));

        /**
         * Stacks to the default 64 like the feather. Of the four plain Item entries, only
         * ESSENCE_OF_WARMTH and KING_TOTEM are limited to one per stack.
         */
        public static final DeferredItem<Item> ROYAL_GOBLIN_BLOOD = ITEMS.register("royal_goblin_blood",
                        () -> new Item(new Item.Properties().rarity(Rarity.RARE)));

        public static final DeferredItem<Item> KING_TOTEM = ITEMS.register("king_totem",
                        () -> new Item(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)));

        // --- Herramientas ---
        public static final DeferredItem<ChrysaorSwordItem> CHRYSAOR_SWORD = ITEMS.register("chrysaor_sword",
                        () -> new ChrysaorSwordItem(ModToolTiers.CHRYSAOR_GOLD,
                                        new Item.Properties()
                                                        .attributes(SwordItem.createAttributes(
                                                                        ModToolTiers.CHRYSAOR_GOLD,
                                                                        3.0F, -2.4F))
                                                        .rarity(Rarity.EPIC)
                                                        .fireResistant()));
        /**
         * durability(500) gives the shield a damage bar and also forces a maximum stack size of 1.
         * fireResistant keeps the dropped item from burning in fire or lava.
         */
        public static final DeferredItem<AegisShieldItem> AEGIS_SHIELD = ITEMS.register("aegis_shield",
                        () -> new AegisShieldItem(new Item.Properties()
                                        .durability(500)
                                        .rarity(Rarity.EPIC)
                                        .fireResistant()));

        /**
         * The Properties here set neither durability nor stacksTo, so they leave the default stack
         * size of 64.
         */
        public static final DeferredItem<RoyalAmuletItem> ROYAL_AMULET = ITEMS.register("royal_amulet",
                        () -> new RoyalAmuletItem(new Item.Properties()
                                        .rarity(Rarity.EPIC)
                                        .fireResistant()));

        // --- Spawn Eggs ---
        public static final DeferredItem<ChrysaorSpawnEggItem> CHRYSAOR_SPAWN_EGG = ITEMS.register(
                        "chrysaor_spawn_egg",
                        () -> new ChrysaorSpawnEggItem(new Item.Properties()));

        /**
         * Spawn eggs get bare Properties, so stack size and rarity stay at their defaults.
         */
        public static final DeferredItem<PegasusSpawnEggItem> PEGASUS_SPAWN_EGG = ITEMS.register("pegasus_spawn_egg",
                        () -> new PegasusSpawnEggItem(new Item.Properties()));

        public static final DeferredItem<GeryonSpawnEggItem> GERYON_SPAWN_EGG = ITEMS.register("geryon_spawn_egg",
                        () -> new GeryonSpawnEggItem(new Item.Properties()));

        public static final DeferredItem<BeastManMaleSpawnEggItem> BEAST_MAN_MALE_SPAWN_EGG = ITEMS.register(
                        "beast_man_male_spawn_egg",
                        () -> new BeastManMaleSpawnEggItem(new Item.Properties()));

        public static final DeferredItem<BeastManFemaleSpawnEggItem> BEAST_MAN_FEMALE_SPAWN_EGG = ITEMS.register(
                        "beast_man_female_spawn_egg",
                        () -> new BeastManFemaleSpawnEggItem(new Item.Properties()));

        // --- Items Especiales ---
        public static final DeferredItem<ContractItem> CONTRACT = ITEMS.register("contract",
                        () -> new ContractItem(new Item.Properties().stacksTo(16)));

        /**
         * Rarity.UNCOMMON gives this entry a different name colour from the RARE and EPIC items,
         * and it is limited to one per stack, whereas the contract above stacks to 16.
         */
        public static final DeferredItem<RescueOrderItem> RESCUE_ORDER = ITEMS.register("rescue_order",
                        () -> new RescueOrderItem(new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));

        public static final DeferredItem<StrawCribItem> STRAW_CRIB = ITEMS.register("straw_crib",
                        () -> new StrawCribItem(new Item.Properties().stacksTo(1)));

        // --- Goblins ---
        public static final DeferredItem<GoblinSpawnEggItem> GOBLIN_SPAWN_EGG = ITEMS.register("goblin_spawn_egg",
                        () -> new GoblinSpawnEggItem(new Item.Properties()));

        /**
         * The goblin babies are built like the beast babies: two separate entries by sex, each
         * single-stack, with no rarity set.
         */
        public static final DeferredItem<GoblinBabyMaleItem> GOBLIN_BABY_MALE = ITEMS.register("goblin_baby_male",
                        () -> new GoblinBabyMaleItem(new Item.Properties().stacksTo(1)));

        public static final DeferredItem<GoblinBabyFemaleItem> GOBLIN_BABY_FEMALE = ITEMS.register("goblin_baby_female",
                        () -> new GoblinBabyFemaleItem(new Item.Properties().stacksTo(1)));

        /**
         * Call this once with the mod event bus during mod construction. Both deferred registers
         * must be attached before the registry events fire; otherwise the handles stay unbound and
         * any get() fails, including the ones in the tab callback.
         */
        public static void register(IEventBus eventBus) {
                ITEMS.register(eventBus);
                CREATIVE_MODE_TABS.register(eventBus);
        }
}
