// Stand-in del juego (Minecraft 1.21.1): las seis direcciones.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private static final Direction[] BY_2D = { SOUTH, WEST, NORTH, EAST };
    private final int stepX, stepY, stepZ, data2d;

    Direction(int sx, int sy, int sz, int data2d) { stepX = sx; stepY = sy; stepZ = sz; this.data2d = data2d; }

    public int getStepX() { return stepX; }
    public int getStepY() { return stepY; }
    public int getStepZ() { return stepZ; }
    public String getName() { return name().toLowerCase(); }
    public Axis getAxis() { return stepX != 0 ? Axis.X : stepY != 0 ? Axis.Y : Axis.Z; }
    public float toYRot() { return (data2d & 3) * 90; }

    public Direction getOpposite() {
        return switch (this) { case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST; };
    }
    /**
     * Here UP and DOWN return themselves, while the game throws IllegalStateException for them.
     */
    public Direction getClockWise() { return data2d < 0 ? this : BY_2D[(data2d + 1) & 3]; }

    public static Direction getNearest(double x, double y, double z) {
        // A zero vector gives DOWN here, because 0 beats negative infinity, while the game starts
        // from Float.MIN_VALUE and gives NORTH.
        Direction best = NORTH;
        double max = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            double v = x * d.stepX + y * d.stepY + z * d.stepZ;
            if (v > max) { max = v; best = d; }
        }
        return best;
    }

    public static Direction from2DDataValue(int v) { return BY_2D[Math.abs(v % 4)]; }
    public static Direction fromYRot(double rot) { return from2DDataValue((int) Math.floor(rot / 90.0 + 0.5) & 3); }

    public enum Axis { X, Y, Z }
}
