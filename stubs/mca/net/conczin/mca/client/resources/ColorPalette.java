// Réplica de MCA: paletas de color de piel y pelo, muestreadas por dos genes con interpolación bilineal.
package net.conczin.mca.client.resources;

public final class ColorPalette {
    // Esquinas (x=0,y=0), (x=1,y=0), (x=0,y=1), (x=1,y=1) y el tinte del tercer parámetro.
    public static final ColorPalette SKIN = new ColorPalette(0xF3E0D5, 0x3B2417, 0xF7C6B0, 0x5A2E1E, 0x6B8E23);
    public static final ColorPalette HAIR = new ColorPalette(0xF2E6C4, 0x1A1410, 0xD2691E, 0x4A2511, 0xFFFFFF);

    private final int c00, c10, c01, c11, tint;

    private ColorPalette(int c00, int c10, int c01, int c11, int tint) {
        this.c00 = c00; this.c10 = c10; this.c01 = c01; this.c11 = c11; this.tint = tint;
    }

    /** Color ARGB opaco en (x, y) de la paleta, mezclado hacia el tinte según blend (0..1). */
    public int getColor(float x, float y, float blend) {
        x = clamp(x); y = clamp(y); blend = clamp(blend);
        int argb = 0xFF000000;
        for (int s = 16; s >= 0; s -= 8) {
            float top = ch(c00, s) + (ch(c10, s) - ch(c00, s)) * x, bottom = ch(c01, s) + (ch(c11, s) - ch(c01, s)) * x;
            float v = top + (bottom - top) * y;
            v += (ch(tint, s) - v) * blend;
            argb |= Math.round(v) << s;
        }
        return argb;
    }

    private static int ch(int c, int shift) { return (c >> shift) & 0xFF; }
    private static float clamp(float v) { return Math.max(0F, Math.min(1F, v)); }
}
