// Stand-in de NeoForge 21.1: contextos de tecla; IN_GAME solo sin pantalla abierta, GUI solo con ella.
package net.neoforged.neoforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext implements IKeyConflictContext {
    UNIVERSAL, GUI, IN_GAME;

    @Override
    public boolean isActive() {
        return this == UNIVERSAL || (Minecraft.getInstance().screen == null) == (this == IN_GAME);
    }
}
