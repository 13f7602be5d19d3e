// Réplica de Pehkui: escala actual y objetivo de una entidad; la actual llega al objetivo en 20 ticks.
package virtuoel.pehkui.api;

public class ScaleData {
    private static final int DELAY = 20;
    private float scale = 1.0F, initialScale = 1.0F, targetScale = 1.0F;
    private int ticks;

    public float getScale() { return scale; }
    public float getTargetScale() { return targetScale; }

    /** Empieza una transición desde la escala actual hasta la nueva escala objetivo. */
    public void setTargetScale(float target) {
        initialScale = scale;
        targetScale = target;
        ticks = 0;
    }

    public void tick() {
        if (scale == targetScale) return;
        ticks++;
        scale = ticks >= DELAY ? targetScale : initialScale + (targetScale - initialScale) * ticks / DELAY;
    }
}
