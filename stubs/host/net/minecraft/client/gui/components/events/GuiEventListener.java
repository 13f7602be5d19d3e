// Stand-in del juego (Minecraft 1.21.1): algo de la interfaz que recibe clics y teclas.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }
    default boolean keyPressed(int keyCode, int scanCode, int modifiers) { return false; }
    default boolean charTyped(char codePoint, int modifiers) { return false; }
    default boolean isMouseOver(double mouseX, double mouseY) { return false; }
    void setFocused(boolean focused);
    boolean isFocused();
}
