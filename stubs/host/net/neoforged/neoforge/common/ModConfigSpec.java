// Stand-in de NeoForge 21.1: especificación de configuración guardada en TOML (night-config).
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private final List<String[]> sectionComments;
    private CommentedConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values, List<String[]> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /** Toma el fichero leído: escribe los valores y comentarios que falten; devuelve si cambió. */
    public boolean acceptConfig(CommentedConfig config) {
        boolean changed = false;
        for (String[] section : sectionComments) {
            config.setComment(section[0], section[1]);
        }
        for (ConfigValue<?> value : values) {
            Object current = config.get(value.path);
            if (current == null || current.getClass() != value.defaultValue.getClass()) {
                config.set(value.path, value.defaultValue);
                changed = true;
            }
            if (value.comment != null) {
                config.setComment(value.path, value.comment);
            }
        }
        this.config = config;
        return changed;
    }

    public boolean isLoaded() { return config != null; }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String[]> sectionComments = new ArrayList<>();
        private final List<String> path = new ArrayList<>();
        private String comment;
        private final List<ConfigValue<?>> pending = new ArrayList<>();

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) {
                sectionComments.add(new String[] { String.join(".", path), comment });
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            BooleanValue value = new BooleanValue(fullPath(name), defaultValue, comment);
            comment = null;
            values.add(value);
            pending.add(value);
            return value;
        }

        private String fullPath(String name) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            return String.join(".", full);
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(values, sectionComments);
            for (ConfigValue<?> value : pending) {
                value.spec = spec;
            }
            pending.clear();
            return spec;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final T defaultValue;
        private final String comment;
        private ModConfigSpec spec;

        ConfigValue(String path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        @Override
        public T get() {
            // Before acceptConfig has run, this stub returns the default value, unlike NeoForge,
            // which throws an IllegalStateException when a value is read before its config is
            // loaded.
            if (spec == null || spec.config == null) {
                return defaultValue;
            }
            T value = spec.config.get(path);
            return value == null ? defaultValue : value;
        }

        public void set(T value) {
            spec.config.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, Boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }
    }
}
