// Stand-in del juego (Minecraft 1.21.1): brazo principal de un humanoide.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT;
    public HumanoidArm getOpposite() { return this == LEFT ? RIGHT : LEFT; }
}
