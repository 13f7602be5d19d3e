// Stand-in de NeoForge 21.1: un fichero de configuración de un mod.
package net.neoforged.fml.config;

import java.nio.file.Path;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }

    private final Type type;
    private final ModConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ModConfigSpec spec, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    public Type getType() { return type; }
    public ModConfigSpec getSpec() { return spec; }
    public String getFileName() { return fileName; }

    /** Lee config/<fichero> bajo la carpeta dada; lo escribe con los valores por defecto si falta algo. */
    public void load(Path configDir) {
        Path file = configDir.resolve(fileName);
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).sync().build()) {
            java.nio.file.Files.createDirectories(configDir);
            config.load();
            if (spec.acceptConfig(config) || !java.nio.file.Files.exists(file)) {
                config.save();
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
