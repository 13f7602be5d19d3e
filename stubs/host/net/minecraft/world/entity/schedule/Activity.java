// Stand-in del juego (Minecraft 1.21.1): actividad del cerebro de una entidad.
package net.minecraft.world.entity.schedule;

public class Activity {
    /**
     * None of these constants is put in the activity registry here, unlike the game, where each
     * one is registered.
     */
    public static final Activity CORE = new Activity("core"), IDLE = new Activity("idle"), WORK = new Activity("work"),
            PLAY = new Activity("play"), REST = new Activity("rest"), MEET = new Activity("meet"), PANIC = new Activity("panic"),
            RAID = new Activity("raid"), PRE_RAID = new Activity("pre_raid"), HIDE = new Activity("hide"), FIGHT = new Activity("fight"),
            CELEBRATE = new Activity("celebrate"), AVOID = new Activity("avoid"), RIDE = new Activity("ride");
    private final String name;

    public Activity(String name) { this.name = name; }
    public String getName() { return name; }
    @Override public String toString() { return name; }
}
