package com.prirorio.ifcintegrations.registry;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.SimpleTier;

/**
 * Registro de los niveles de herramientas personalizados para el mod.
 * Se utiliza {@link SimpleTier} para definir todas las propiedades en un solo bloque.
 */
public class ModToolTiers {

    /**
     * Nivel de la Espada Chrysaor.
     * <p>
     * Propiedades:
     * <ul>
     * <li>Nivel de Minería: Picos de Netherite</li>
     * <li>Durabilidad: 32000 (Muy por encima del Netherite)</li>
     * <li>Velocidad de Minería: 12.0 (Por encima del Netherite)</li>
     * <li>Bonificación de Daño de Ataque: 15.0</li>
     * <li>Encantabilidad: 25</li>
     * <li>Material de Reparación: Bloque de Oro</li>
     * </ul>
     */
    public static final Tier CHRYSAOR_GOLD = new SimpleTier(
            BlockTags.INCORRECT_FOR_NETHERITE_TOOL, // Usa el tag base de Netherite
            32000,                                  // Durabilidad muy elevada
            12.0F,                                  // Velocidad de minado superior a Netherite
            15.0F,                                  // Bonificación de daño
            25,                                     // Encantabilidad
            () -> Ingredient.of(Items.GOLD_BLOCK)   // Reparable con Bloques de Oro
    );

}
