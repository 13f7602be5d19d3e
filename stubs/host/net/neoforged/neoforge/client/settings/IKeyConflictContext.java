// Stand-in de NeoForge 21.1: cuándo está activa una tecla.
package net.neoforged.neoforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();
}
