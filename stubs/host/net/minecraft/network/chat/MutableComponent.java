// Stand-in del juego (Minecraft 1.21.1): un texto que se puede ampliar y estilizar.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.contents.TranslatableContents;

public class MutableComponent implements Component {
    private final String text;
    private final TranslatableContents translatable;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    public MutableComponent(String text, TranslatableContents translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    /** El texto traducible, o null si es literal. */
    public TranslatableContents getContents() { return translatable; }

    @Override public String getString() {
        // Literals keep their text outside the contents, which are null for them here; Minecraft
        // gives literals plain-text contents.
        StringBuilder sb = new StringBuilder(text != null ? text : translatable.resolve());
        siblings.forEach(s -> sb.append(s.getString()));
        return sb.toString();
    }

    @Override public Style getStyle() { return style; }

    @Override public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, translatable);
        c.siblings.addAll(siblings);
        c.style = style;
        return c;
    }

    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent append(String literal) { return append(Component.literal(literal)); }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return this;
    }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(c.text, text) && Objects.equals(c.translatable, translatable)
                && c.siblings.equals(siblings) && c.style.equals(style);
    }
    @Override public int hashCode() { return Objects.hash(text, translatable, siblings); }
    /**
     * Gives plain text; Minecraft's toString prints a debug form with contents, siblings and
     * style.
     */
    @Override public String toString() { return getString(); }
}
