// Stand-in de NeoForge 21.1: los mods que el lanzador encontró.
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> mods = new LinkedHashSet<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.contains(modId); }

    /** El lanzador anota cada mod que encuentra. */
    public void add(String modId) { mods.add(modId); }

    public Set<String> getMods() { return mods; }
}
