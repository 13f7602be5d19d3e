// Réplica de Pehkui: los tipos de escala; BASE es la escala general de una entidad.
package virtuoel.pehkui.api;

public class ScaleTypes {
    /**
     * Pehkui itself defines many more scale types than this one.
     */
    public static final ScaleType BASE = new ScaleType();
}
