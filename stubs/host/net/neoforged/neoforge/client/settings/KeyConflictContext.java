// Stand-in de NeoForge 21.1: contextos de tecla; IN_GAME, cuando no hay pantalla abierta.
package net.neoforged.neoforge.client.settings;

public enum KeyConflictContext implements IKeyConflictContext {
    UNIVERSAL, GUI, IN_GAME;

    @Override public boolean isActive() { return true; }
}
