// Stand-in del juego (Minecraft 1.21.1): texto traducible; se resuelve con los assets/<ns>/lang/en_us.json del class path.
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryDataLoader;

public final class TranslatableContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private static Map<String, String> language;
    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String getKey() { return key; }

    /** El texto en inglés con los argumentos puestos (%s, %1$s, %%); la clave si no hay traducción. */
    public String resolve() {
        Matcher m = FORMAT.matcher(language().getOrDefault(key, fallback != null ? fallback : key));
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String rep = "%";
            if (!m.group(2).equals("%")) {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An out-of-range index gives an empty string here, whereas Minecraft shows the
                // untranslated template unchanged.
                Object a = i >= 0 && i < args.length ? args[i] : "";
                // Any letter, not only s, takes an argument here; Minecraft rejects other
                // conversions and shows the raw template.
                rep = a instanceof Component c ? c.getString() : String.valueOf(a);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        return m.appendTail(sb).toString();
    }

    /** Lee una vez el en_us.json de cada namespace del class path. */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            RegistryDataLoader.scan("assets", "lang").forEach((id, json) -> {
                if (id.getPath().equals("en_us")) json.getAsJsonObject().entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
            });
        }
        return language;
    }

    @Override public boolean equals(Object o) {
        return o instanceof TranslatableContents t && t.key.equals(key) && Objects.equals(t.fallback, fallback) && Arrays.equals(t.args, args);
    }
    @Override public int hashCode() { return key.hashCode() * 31 + Arrays.hashCode(args); }
}
