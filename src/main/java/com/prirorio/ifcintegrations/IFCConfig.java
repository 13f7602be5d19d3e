/*
 * Defines the on/off switches for this mod as one NeoForge config section named "entidades". The
 * static block registers each boolean on the shared builder between push and pop, with every
 * switch defaulting to true, and only then builds SPEC from it.
 */
package com.prirorio.ifcintegrations;

import net.neoforged.neoforge.common.ModConfigSpec;

public class IFCConfig {

    /**
     * The builder is shared by the static block below, and each define call on it adds one entry
     * to the spec being built.
     */
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPEC;

    // Entidades
    public static final ModConfigSpec.BooleanValue SIRENAS_ENABLED;
    public static final ModConfigSpec.BooleanValue GORGONAS_ENABLED;
    public static final ModConfigSpec.BooleanValue HADAS_ENABLED;
    public static final ModConfigSpec.BooleanValue FANTASMAS_ENABLED;
    public static final ModConfigSpec.BooleanValue ALDEA_ENANOS_ENABLED;
    public static final ModConfigSpec.BooleanValue CONTRATOS_ENABLED;
    public static final ModConfigSpec.BooleanValue HOMBRES_BESTIA_ENABLED;
    public static final ModConfigSpec.BooleanValue GOBLIN_RAIDS_ENABLED;


    static {
        // Every value defined before the matching pop goes into this section, so the sirena switch
        // ends up at the path entidades.sirenas.
        BUILDER.comment("IFC Integrations — Activar/Desactivar entidades").push("entidades");

        // define returns a handle that reads the loaded config value; the second argument is the
        // default used when the key is missing from the file.
        SIRENAS_ENABLED = BUILDER
                .comment("Activa/desactiva la Sirena. Si está OFF, no reemplaza la sirena de Ice and Fire.")
                .define("sirenas", true);

        GORGONAS_ENABLED = BUILDER
                .comment("Activa/desactiva la Gorgona. Si está OFF, no reemplaza la gorgona de Ice and Fire.")
                .define("gorgonas", true);

        HADAS_ENABLED = BUILDER
                .comment("Activa/desactiva las Hadas (Dryad, Sylph, Oceanide, etc.). Si está OFF, no reemplaza las hadas de Ice and Fire.")
                .define("hadas", true);

        FANTASMAS_ENABLED = BUILDER
                .comment("Activa/desactiva los Fantasmas. Si está OFF, no reemplaza el fantasma de Ice and Fire ni spawnea al morir aldeanos.")
                .define("fantasmas", true);

        ALDEA_ENANOS_ENABLED = BUILDER
                .comment("Activa/desactiva la generación de la aldea de enanos.")
                .define("aldea_enanos", true);

        CONTRATOS_ENABLED = BUILDER
                .comment("Activa/desactiva el sistema de contratos de aldeanos. Si está OFF, el contrato no podrá vincularse a ningún aldeano.")
                .define("contratos", true);

        HOMBRES_BESTIA_ENABLED = BUILDER
                .comment("Activa/desactiva el spawn de Hombres Bestia en aldeas. Si está OFF, no spawnearán en aldeas nuevas.")
                .define("hombres_bestia", true);

        GOBLIN_RAIDS_ENABLED = BUILDER
                .comment("Activa/desactiva los ataques de goblins a las aldeas.")
                .define("goblin_raids", true);

        // Closing the section here keeps push and pop balanced before the spec is built.
        BUILDER.pop();

        // SPEC is assigned once, after all eight switches are defined, so the built spec includes
        // every one of them.
        SPEC = BUILDER.build();
    }
}
