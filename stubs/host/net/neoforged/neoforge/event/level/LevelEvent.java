// Stand-in de NeoForge 21.1: evento sobre un nivel.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.Event;

public abstract class LevelEvent extends Event {
    private final LevelAccessor level;

    protected LevelEvent(LevelAccessor level) { this.level = level; }

    public LevelAccessor getLevel() { return level; }
}
