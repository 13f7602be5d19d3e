// Stand-in del juego (Minecraft 1.21.1): estilo de un texto (color y formatos).
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

/**
 * Keeps only color and formats; Minecraft's Style also carries click and hover events, insertion
 * and font.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));
    private final ChatFormatting color;
    private final Set<ChatFormatting> formats;

    private Style(ChatFormatting color, Set<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    public Style applyFormat(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return EMPTY;
        if (f.isColor()) return new Style(f, formats);
        Set<ChatFormatting> set = EnumSet.noneOf(ChatFormatting.class);
        set.addAll(formats);
        set.add(f);
        return new Style(color, set);
    }

    @Override public boolean equals(Object o) { return o instanceof Style s && s.color == color && s.formats.equals(formats); }
    @Override public int hashCode() { return formats.hashCode() * 31 + (color == null ? 0 : color.hashCode()); }
}
