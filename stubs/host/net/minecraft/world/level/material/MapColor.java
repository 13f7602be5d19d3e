// Stand-in del juego (Minecraft 1.21.1): color de un bloque en los mapas.
package net.minecraft.world.level.material;

/**
 * Only some of the game's map colours exist, and there are no brightness or packed-colour methods.
 */
public class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor GRASS = new MapColor(1, 8368696);
    public static final MapColor SAND = new MapColor(2, 16247203);
    public static final MapColor FIRE = new MapColor(4, 16711680);
    public static final MapColor PLANT = new MapColor(7, 31744);
    public static final MapColor SNOW = new MapColor(8, 16777215);
    public static final MapColor DIRT = new MapColor(10, 9923917);
    public static final MapColor STONE = new MapColor(11, 7368816);
    public static final MapColor WATER = new MapColor(12, 4210943);
    public static final MapColor WOOD = new MapColor(13, 9402184);
    public static final MapColor COLOR_ORANGE = new MapColor(15, 14188339);
    public static final MapColor COLOR_YELLOW = new MapColor(18, 15066419);
    public static final MapColor COLOR_LIGHT_GRAY = new MapColor(22, 10066329);
    public static final MapColor COLOR_BLUE = new MapColor(25, 3361970);
    public static final MapColor COLOR_GREEN = new MapColor(27, 6717235);
    public static final MapColor GOLD = new MapColor(30, 16445005);
    public static final MapColor NETHER = new MapColor(35, 7340544);

    public final int id, col;

    private MapColor(int id, int col) { this.id = id; this.col = col; }
}
