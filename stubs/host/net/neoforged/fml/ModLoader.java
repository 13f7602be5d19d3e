// Stand-in de NeoForge 21.1: el cargador de mods del lanzador (encuentra, construye y arranca los mods).
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModLoader {
    private static final Map<String, ModContainer> CONTAINERS = new LinkedHashMap<>();

    public static Collection<ModContainer> getContainers() { return CONTAINERS.values(); }

    public static List<IEventBus> getModBuses() { return CONTAINERS.values().stream().map(ModContainer::getEventBus).toList(); }

    /** La fase de registro: cada registro, en orden, pide sus entradas al bus de cada mod. */
    public static void fireRegistryPhase(Iterable<IEventBus> modBuses) {
        for (Registry<?> registry : BuiltInRegistries.REGISTRY.values()) {
            for (IEventBus bus : modBuses) {
                bus.post(new RegisterEvent(registry));
            }
        }
    }

    /**
     * Carga los mods como el juego, una vez por JVM: lee los neoforge.mods.toml, construye cada clase
     * @Mod del class path (primero las de los mods de los que dependen los declarados), registra las
     * clases @EventBusSubscriber, carga su configuración de gameDir/config, dispara la fase de registro
     * y los eventos de arranque. Cuenta lo que hace en log.
     */
    public static synchronized void loadMods(Dist dist, Path gameDir, Consumer<String> log) {
        if (!CONTAINERS.isEmpty()) {
            return;
        }
        FMLEnvironment.dist = dist;
        Bootstrap.bootStrap();
        ModList.get().add("minecraft");
        ModList.get().add("neoforge");
        Set<String> declared = readModsToml();
        List<Class<?>> mods = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        scanClassPath(mods, subscribers);
        // Los mods que nadie declara en un mods.toml (las dependencias) se construyen antes.
        mods.sort((a, b) -> Boolean.compare(declared.contains(modId(a)), declared.contains(modId(b))));
        for (Class<?> cls : mods) {
            Mod mod = cls.getAnnotation(Mod.class);
            if (!Arrays.asList(mod.dist()).contains(dist)) continue;
            EventBus bus = new EventBus(true);
            ModContainer container = new ModContainer(mod.value(), bus);
            CONTAINERS.put(mod.value(), container);
            ModList.get().add(mod.value());
            construct(cls, bus, container);
            log.accept("[mod] " + mod.value() + " construido (" + cls.getName() + ")");
        }
        for (Class<?> cls : subscribers) {
            EventBusSubscriber sub = cls.getAnnotation(EventBusSubscriber.class);
            ModContainer owner = CONTAINERS.get(sub.modid());
            // A subscriber whose modid is left at the empty default, or names no constructed mod,
            // is skipped here. NeoForge fills the empty default with the id of the mod that owns
            // the class.
            if (owner == null || !Arrays.asList(sub.value()).contains(dist)) continue;
            (sub.bus() == EventBusSubscriber.Bus.MOD ? owner.getEventBus() : NeoForge.EVENT_BUS).register(cls);
            log.accept("[subscriber] " + cls.getName() + " en el bus " + sub.bus());
        }
        for (ModContainer container : CONTAINERS.values()) {
            for (ModConfig config : container.getConfigs()) {
                config.load(gameDir.resolve("config"));
                log.accept("[config] " + container.getModId() + ": config/" + config.getFileName());
            }
        }
        List<IEventBus> buses = getModBuses();
        fireRegistryPhase(buses);
        for (Registry<?> registry : BuiltInRegistries.REGISTRY.values()) {
            Map<String, Integer> perMod = new LinkedHashMap<>();
            registry.keySet().forEach(id -> perMod.merge(id.getNamespace(), 1, Integer::sum));
            perMod.remove("minecraft");
            if (!perMod.isEmpty()) log.accept("[registro] " + registry.key().location() + " " + perMod);
        }
        post(buses, new EntityAttributeCreationEvent(LivingEntity.DEFAULT_ATTRIBUTES));
        log.accept("[atributos] " + LivingEntity.DEFAULT_ATTRIBUTES.size() + " tipos con atributos");
        Map<net.minecraft.world.entity.EntityType<?>, RegisterSpawnPlacementsEvent.Placement> placements = new HashMap<>();
        post(buses, new RegisterSpawnPlacementsEvent(placements));
        placements.forEach((type, p) -> SpawnPlacements.register((net.minecraft.world.entity.EntityType) type, p.type(), p.heightmap(), (SpawnPlacements.SpawnPredicate) p.predicate()));
        log.accept("[spawn] " + placements.size() + " reglas de aparición");
        post(buses, new RegisterCapabilitiesEvent());
        post(buses, new RegisterPayloadHandlersEvent());
        for (Holder.Reference<CreativeModeTab> tab : BuiltInRegistries.CREATIVE_MODE_TAB.holders()) {
            tab.value().buildContents(new CreativeModeTab.ItemDisplayParameters(false, null));
            List<net.minecraft.world.item.ItemStack> entries = new ArrayList<>(tab.value().getDisplayItems());
            post(buses, new BuildCreativeModeTabContentsEvent(tab.value(), tab.key(), entries));
            tab.value().getDisplayItems().clear();
            tab.value().getDisplayItems().addAll(entries);
            log.accept("[pestaña] " + tab.key().location() + ": " + entries.size() + " ítems");
        }
        if (dist == Dist.CLIENT) {
            net.minecraft.client.Minecraft.getInstance().loadMods(buses);
            log.accept("[cliente] renderers, capas, teclas y pantallas registrados");
        }
    }

    private static void post(List<IEventBus> buses, Event event) {
        buses.forEach(bus -> bus.post(event));
    }

    private static String modId(Class<?> cls) { return cls.getAnnotation(Mod.class).value(); }

    private static void construct(Class<?> cls, IEventBus bus, ModContainer container) {
        try {
            for (var ctor : cls.getConstructors()) {
                Class<?>[] params = ctor.getParameterTypes();
                Object[] args = new Object[params.length];
                for (int i = 0; i < params.length; i++) {
                    // Parameters of any other type get null, and the first public constructor
                    // found is used. NeoForge rejects a @Mod class without exactly one public
                    // constructor and fails on unsupported parameter types.
                    args[i] = params[i] == IEventBus.class ? bus : params[i] == ModContainer.class ? container : params[i] == Dist.class ? FMLEnvironment.dist : null;
                }
                ctor.newInstance(args);
                return;
            }
            throw new IllegalStateException("Sin constructor público: " + cls);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No se pudo construir el mod " + cls.getName(), e.getCause() != null ? e.getCause() : e);
        }
    }

    /** Los modId de los [[mods]] de cada META-INF/neoforge.mods.toml del class path. */
    private static Set<String> readModsToml() {
        Set<String> ids = new LinkedHashSet<>();
        try {
            Enumeration<URL> tomls = ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
            while (tomls.hasMoreElements()) {
                try (InputStream in = tomls.nextElement().openStream()) {
                    Config toml = new TomlParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    List<Config> mods = toml.get("mods");
                    if (mods != null) mods.forEach(m -> ids.add(m.get("modId")));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return ids;
    }

    /** Busca en las carpetas del class path las clases anotadas con @Mod o @EventBusSubscriber. */
    private static void scanClassPath(List<Class<?>> mods, List<Class<?>> subscribers) {
        byte[] modDesc = "Lnet/neoforged/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
        byte[] subDesc = "Lnet/neoforged/fml/common/EventBusSubscriber;".getBytes(StandardCharsets.UTF_8);
        Enumeration<URL> roots;
        try {
            roots = ModLoader.class.getClassLoader().getResources("");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            // Only directory roots are scanned, so classes packed inside jars are never found,
            // unlike NeoForge, which loads mods from their jars.
            if (!url.getProtocol().equals("file")) continue;
            Path root = Path.of(java.net.URI.create(url.toString()));
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class")).sorted()::iterator) {
                    byte[] bytes = Files.readAllBytes(file);
                    boolean isMod = contains(bytes, modDesc);
                    boolean isSub = contains(bytes, subDesc);
                    if (!isMod && !isSub) continue;
                    String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "");
                    Class<?> cls = Class.forName(name, false, ModLoader.class.getClassLoader());
                    if (cls.isAnnotationPresent(Mod.class)) mods.add(cls);
                    if (cls.isAnnotationPresent(EventBusSubscriber.class)) subscribers.add(cls);
                }
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static boolean contains(byte[] data, byte[] needle) {
        outer:
        for (int i = 0; i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) continue outer;
            }
            return true;
        }
        return false;
    }
}
