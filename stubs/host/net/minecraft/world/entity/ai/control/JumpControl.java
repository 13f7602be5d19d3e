// Stand-in del juego (Minecraft 1.21.1): control de salto.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class JumpControl {
    private final Mob mob;
    protected boolean jump;

    public JumpControl(Mob mob) { this.mob = mob; }
    public void jump() { jump = true; }
    public void tick() { mob.setJumping(jump); jump = false; }
}
