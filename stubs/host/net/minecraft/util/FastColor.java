// Stand-in del juego (Minecraft 1.21.1): colores empaquetados en un int.
package net.minecraft.util;

public class FastColor {
    public static class ARGB32 {
        public static int alpha(int c) { return c >>> 24; }
        public static int red(int c) { return c >> 16 & 255; }
        public static int green(int c) { return c >> 8 & 255; }
        public static int blue(int c) { return c & 255; }
        public static int color(int a, int r, int g, int b) { return a << 24 | r << 16 | g << 8 | b; }
        public static int opaque(int c) { return c | 0xFF000000; }

        /** Mezcla canal a canal de c1 a c2 según delta. */
        public static int lerp(float delta, int c1, int c2) {
            return color(Mth.floor(Mth.lerp(delta, alpha(c1), alpha(c2))), Mth.floor(Mth.lerp(delta, red(c1), red(c2))),
                    Mth.floor(Mth.lerp(delta, green(c1), green(c2))), Mth.floor(Mth.lerp(delta, blue(c1), blue(c2))));
        }
    }
}
