// Stand-in del juego (Minecraft 1.21.1, con la extensión de NeoForge): una tecla asignable.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    private final String name;
    private final IKeyConflictContext context;
    private final int key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int key, String category) {
        // The type argument is ignored here, unlike the game, which builds its key from type and
        // code.
        this.name = name;
        this.context = context;
        this.key = key;
        this.category = category;
    }

    public String getName() { return name; }
    public String getCategory() { return category; }
    public int getKey() { return key; }
    public IKeyConflictContext getKeyConflictContext() { return context; }

    /** Una pulsación de la tecla; solo cuenta si su contexto está activo (p. ej. IN_GAME sin pantalla abierta). */
    public void click() { if (context.isActive()) clickCount++; }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
