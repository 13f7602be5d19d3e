// Stand-in del juego (Minecraft 1.21.1): hambre y saturación de un jugador.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    /**
     * Adds saturation as given, while the game's eat(int, float) treats it as a modifier:
     * nutrition × modifier × 2.
     */
    public void eat(int nutrition, float saturation) {
        foodLevel = Math.min(foodLevel + nutrition, 20);
        saturationLevel = Math.min(saturationLevel + saturation, foodLevel);
    }
    public void eat(FoodProperties food) { eat(food.nutrition(), food.saturation()); }
    public boolean needsFood() { return foodLevel < 20; }
}
