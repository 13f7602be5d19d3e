// Stand-in del juego (Minecraft 1.21.1): carga los registros de datos (data/<ns>/<registro>/*.json del class path) con el codec de cada uno.
package net.minecraft.resources;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

public class RegistryDataLoader {
    /** Los registros de datos que se leen de data/ (su carpeta es la ruta de la clave del registro). */
    public static final List<RegistryData<?>> WORLDGEN_REGISTRIES = List.of(
            new RegistryData<>(Registries.STRUCTURE, Structure.DIRECT_CODEC),
            new RegistryData<>(Registries.TEMPLATE_POOL, StructureTemplatePool.DIRECT_CODEC),
            new RegistryData<>(Registries.ENCHANTMENT, Enchantment.DIRECT_CODEC));

    public record RegistryData<T>(ResourceKey<? extends Registry<T>> key, Codec<T> elementCodec) { }

    /** Registra cada fichero data/<ns>/<carpeta del registro>/<ruta>.json como <ns>:<ruta>; si alguno falla, lanza con todos los errores. */
    public static <T> void load(RegistryData<T> data, Registry<T> registry) {
        ResourceLocation k = data.key().location();
        String dir = k.getNamespace().equals("minecraft") ? k.getPath() : k.getNamespace() + "/" + k.getPath();
        List<String> errors = new ArrayList<>();
        // Errors are gathered into the thrown exception's message, and each element is registered
        // directly by its id.
        scan("data", dir).forEach((id, json) -> data.elementCodec().parse(JsonOps.INSTANCE, json)
                .resultOrPartial(e -> errors.add(id + ": " + e)).ifPresent(v -> Registry.register(registry, id, v)));
        if (!errors.isEmpty()) throw new IllegalStateException("Failed to load registries due to above errors: " + errors);
    }

    /** Los JSON <root>/<ns>/<dir>/<ruta>.json de todo el class path, por <ns>:<ruta>. */
    public static Map<ResourceLocation, JsonElement> scan(String root, String dir) {
        Map<ResourceLocation, JsonElement> out = new TreeMap<>();
        Pattern name = Pattern.compile(Pattern.quote(root) + "/([^/]+)/" + Pattern.quote(dir) + "/(.+)\\.json");
        try {
            // Files are read from the context class loader's class path, and only file and jar
            // URLs are walked. The game reads data packs through a resource manager.
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources(root))) {
                if (url.getProtocol().equals("file")) {
                    Path base = Path.of(url.toURI()).getParent();
                    try (Stream<Path> files = Files.walk(base.resolve(root))) {
                        for (Path f : files.filter(Files::isRegularFile).toList()) {
                            Matcher m = name.matcher(base.relativize(f).toString().replace('\\', '/'));
                            if (m.matches()) try (InputStream in = Files.newInputStream(f)) { read(out, m, in); }
                        }
                    }
                } else if (url.openConnection() instanceof JarURLConnection c) {
                    JarFile jar = c.getJarFile();
                    for (var e : Collections.list(jar.entries())) {
                        Matcher m = name.matcher(e.getName());
                        if (m.matches()) try (InputStream in = jar.getInputStream(e)) { read(out, m, in); }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("No se pudo leer " + root + "/*/" + dir, e);
        }
        return out;
    }

    private static void read(Map<ResourceLocation, JsonElement> out, Matcher m, InputStream in) {
        out.put(ResourceLocation.fromNamespaceAndPath(m.group(1), m.group(2)),
                JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
    }
}
