// Stand-in del juego (Minecraft 1.21.1): un texto del juego (literal o traducible, con estilo y hermanos).
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    Style getStyle();

    MutableComponent copy();

    static MutableComponent literal(String text) { return new MutableComponent(text, null); }

    static MutableComponent translatable(String key) { return translatable(key, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, new net.minecraft.network.chat.contents.TranslatableContents(key, null, args));
    }

    static MutableComponent empty() { return literal(""); }
}
