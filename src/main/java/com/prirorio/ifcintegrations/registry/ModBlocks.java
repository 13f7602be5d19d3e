/*
 * Registers two blocks and their block items in deferred registers under the ifcintegrations
 * namespace. The missing person item is an anonymous BlockItem whose tooltip reads villager
 * details from the stack's custom data tag. Two private helpers turn the profession and species
 * ids into translated display names.
 */
package com.prirorio.ifcintegrations.registry;

import com.prirorio.ifcintegrations.block.MissingPersonBlock;
import com.prirorio.ifcintegrations.block.OberonCupBlock;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {

    /**
     * Both registers create their entries only after being attached to a mod event bus; the item
     * suppliers call get() on the block holders, so the blocks must be registered first.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(BuiltInRegistries.BLOCK, "ifcintegrations");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, "ifcintegrations");

    /**
     * Hardness 4 and blast resistance 6; requiresCorrectToolForDrops makes breaking it without the
     * proper tool drop nothing, and noOcclusion keeps it from hiding the faces of neighbouring
     * blocks.
     */
    public static final Supplier<Block> OBERON_CUP_BLOCK = BLOCKS.register(
            "oberon_cup",

            () -> new OberonCupBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.GOLD)
                            .strength(4.0F, 6.0F)
                            .requiresCorrectToolForDrops()
                            .noOcclusion()
            )
    );

    public static final Supplier<Item> OBERON_CUP_ITEM = ITEMS.register(
            "oberon_cup",

            () -> new BlockItem(
                    OBERON_CUP_BLOCK.get(),

                    new Item.Properties()
            )
    );

    /**
     * strength(1.5F) sets both hardness and blast resistance to 1.5, and the light function
     * returns 0 for every state, so the block gives off no light.
     */
    public static final Supplier<Block> MISSING_PERSON =
            BLOCKS.register(
                    "missing_person",

                    () -> new MissingPersonBlock(
                            BlockBehaviour.Properties.of()

                                    .strength(1.5F)

                                    .noOcclusion()

                                    .lightLevel(
                                            state -> 0
                                    )
                    )
            );

    public static final Supplier<Item> MISSING_PERSON_ITEM =
            ITEMS.register(
                    "missing_person",

                    () -> new BlockItem(
                            MISSING_PERSON.get(),

                            new Item.Properties()
                    ) {

                        // Adds up to four lines: the villager name in yellow, then gender,
                        // profession and species in gray, each after a bullet; a stack with no
                        // custom data or no VillagerName key gets no extra lines.
                        @Override

                        public void appendHoverText(

                                ItemStack stack,

                                Item.TooltipContext context,

                                List<Component> tooltip,

                                TooltipFlag flag
                        ) {

                            CustomData data =
                                    stack.get(DataComponents.CUSTOM_DATA);

                            if (data == null) {
                                return;
                            }

                            CompoundTag tag =
                                    data.copyTag();

                            if (!tag.contains("VillagerName")) {
                                return;
                            }

                            String name =
                                    tag.getString(
                                            "VillagerName"
                                    );

                            // getString yields an empty string for a missing key, so an absent
                            // gender, profession or species reaches the branches below as ""
                            // rather than null.
                            String gender =
                                    tag.getString(
                                            "VillagerGender"
                                    );

                            String profession =
                                    tag.getString(
                                            "VillagerProfession"
                                    );

                            String species =
                                    tag.getString(
                                            "VillagerSpecies"
                                    );

                            tooltip.add(
                                    Component.literal(
                                            name
                                    ).withStyle(
                                            ChatFormatting.YELLOW
                                    )
                            );

                            // Any value other than FEMALE, in any letter case and including an
                            // empty string, shows the male label.
                            String genderTranslation =
                                    gender.equalsIgnoreCase("FEMALE")

                                            ? "gender.ifcintegrations.female"

                                            : "gender.ifcintegrations.male";

                            // The translation is turned into plain text here and joined into a
                            // literal, so the line uses the language that is active when the
                            // tooltip is built.
                            tooltip.add(

                                    Component.literal(

                                            "• "

                                                    + Component.translatable(

                                                    genderTranslation

                                            ).getString()

                                    ).withStyle(

                                            ChatFormatting.GRAY
                                    )
                            );

                            // An empty profession id yields "", which leaves a bare bullet line
                            // rather than skipping the line.
                            String professionName =
                                    getProfessionName(
                                            profession
                                    );

                            tooltip.add(

                                    Component.literal(

                                            "• "

                                                    + professionName

                                    ).withStyle(

                                            ChatFormatting.GRAY
                                    )
                            );

                            String speciesName =
                                    getSpeciesName(
                                            species
                                    );

                            tooltip.add(

                                    Component.literal(

                                            "• "

                                                    + speciesName

                                    ).withStyle(

                                            ChatFormatting.GRAY
                                    )
                            );
                        }

                        // Drops the namespace before building the vanilla villager key:
                        // "minecraft:farmer" becomes "entity.minecraft.villager.farmer". Only the
                        // second colon-separated segment is kept, and a null or empty id returns
                        // "".
                        private String getProfessionName(
                                String id
                        ) {

                            if (
                                    id == null

                                            || id.isEmpty()
                            ) {

                                return "";
                            }

                            String path =
                                    id.contains(":")

                                            ? id.split(":")[1]

                                            : id;

                            return Component.translatable(

                                    "entity.minecraft.villager."

                                            + path

                            ).getString();
                        }

                        // Keeps the namespace and turns colons into dots: "minecraft:villager"
                        // becomes the key "entity.minecraft.villager"; a null or empty id returns
                        // "".
                        private String getSpeciesName(
                                String id
                        ) {

                            if (
                                    id == null

                                            || id.isEmpty()
                            ) {

                                return "";
                            }

                            return Component.translatable(

                                    "entity."

                                            + id.replace(
                                            ":",
                                            "."
                                    )

                            ).getString();
                        }
                    }
            );
}
