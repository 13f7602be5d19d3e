// Réplica de MCA: etapa de crecimiento según la edad (negativa mientras crece).
package net.conczin.mca.entity.ai.relationship;

public enum AgeState {
    BABY(0.45F), TODDLER(0.6F), CHILD(0.7F), TEEN(0.85F), ADULT(1F);

    /** Ticks que tarda un recién nacido en hacerse adulto. */
    public static final int MAX_AGE = 384000;
    private final float size;

    AgeState(float size) { this.size = size; }

    public float getSize() { return size; }

    public static AgeState byCurrentAge(int age) {
        if (age >= 0) return ADULT;
        float left = Math.min(1F, -age / (float) MAX_AGE);
        return left > 0.8F ? BABY : left > 0.6F ? TODDLER : left > 0.4F ? CHILD : TEEN;
    }
}
