/*
 * Declares two block entity types, for the Oberon cup and the missing person blocks, in a deferred
 * register under the ifcintegrations namespace. Each type binds a constructor to the one block
 * allowed to host it. Entries are created only once BLOCK_ENTITIES is registered to a mod event
 * bus.
 */
package com.prirorio.ifcintegrations.registry;

import com.prirorio.ifcintegrations.block.entity.MissingPersonBlockEntity;
import com.prirorio.ifcintegrations.block.entity.OberonCupBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =

            DeferredRegister.create(
                    BuiltInRegistries.BLOCK_ENTITY_TYPE,
                    "ifcintegrations"
            );

    /**
     * The block supplier is read inside the factory lambda, so the matching ModBlocks entry must
     * already exist when this type is built; build(null) passes no data-fixer type.
     */
    public static final Supplier<BlockEntityType<OberonCupBlockEntity>> OBERON_CUP =

            BLOCK_ENTITIES.register(
                    "oberon_cup.json",

                    () -> BlockEntityType.Builder.of(

                                    OberonCupBlockEntity::new,

                                    ModBlocks.OBERON_CUP_BLOCK.get()

                            )

                            .build(null)
            );

    /**
     * It follows the same pattern as the cup, and only blocks of ModBlocks.MISSING_PERSON may hold
     * this entity.
     */
    public static final Supplier<BlockEntityType<MissingPersonBlockEntity>>
            MISSING_PERSON =

            BLOCK_ENTITIES.register(

                    "missing_person",

                    () -> BlockEntityType.Builder.of(

                            MissingPersonBlockEntity::new,

                            ModBlocks.MISSING_PERSON.get()

                    ).build(null)
            );

}
