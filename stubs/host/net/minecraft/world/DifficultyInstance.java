// Stand-in del juego (Minecraft 1.21.1): dificultad local (según tiempo del mundo y de la zona).
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        this.base = base;
        this.effectiveDifficulty = calculate(base, levelTime, chunkInhabitedTime, moonBrightness);
    }

    public Difficulty getDifficulty() { return base; }

    private static float calculate(Difficulty d, long levelTime, long inhabited, float moon) {
        if (d == Difficulty.PEACEFUL) return 0;
        boolean hard = d == Difficulty.HARD;
        float f = 0.75F + Math.max(0, Math.min(1, (levelTime - 72000F) / 1440000F)) * 0.25F;
        float g = Math.max(0, Math.min(1, inhabited / 3600000F)) * (hard ? 1 : 0.75F);
        // Capped at 1 here; the game caps it at the time bonus f - 0.75.
        g += Math.max(0, Math.min(1, moon * 0.25F));
        if (d == Difficulty.EASY) g *= 0.5F;
        return d.getId() * (f + g);
    }
}
