// Stand-in de NeoForge 21.1: marca de los puntos de extensión de un mod (p. ej. la pantalla de config).
package net.neoforged.fml;

public interface IExtensionPoint {
}
