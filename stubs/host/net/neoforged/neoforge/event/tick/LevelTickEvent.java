// Stand-in de NeoForge 21.1: antes (Pre) y después (Post) del tick de un nivel.
package net.neoforged.neoforge.event.tick;

import java.util.function.BooleanSupplier;

import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.level.LevelEvent;

public abstract class LevelTickEvent extends LevelEvent {
    /**
     * The haveTime supplier is dropped here, unlike NeoForge, which keeps it for hasTime.
     */
    protected LevelTickEvent(BooleanSupplier haveTime, Level level) { super(level); }

    @Override public Level getLevel() { return (Level) super.getLevel(); }

    public static class Pre extends LevelTickEvent {
        public Pre(BooleanSupplier haveTime, Level level) { super(haveTime, level); }
    }

    public static class Post extends LevelTickEvent {
        public Post(BooleanSupplier haveTime, Level level) { super(haveTime, level); }
    }
}
