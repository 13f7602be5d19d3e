// Stand-in del juego (Minecraft 1.21.1): un campo de texto que recibe lo tecleado (con cursor, borrado y largo máximo).
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32, cursorPos;
    private boolean isEditable = true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public String getValue() { return value; }
    public void setEditable(boolean editable) { isEditable = editable; }
    public boolean canConsumeInput() { return visible && isFocused() && isEditable; }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = value.length();
        onValueChange();
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) { value = value.substring(0, length); onValueChange(); }
        cursorPos = Math.min(cursorPos, value.length());
    }

    public void setCursorPosition(int pos) { cursorPos = Math.max(0, Math.min(value.length(), pos)); }

    /**
     * There is no selected range here, so typed text is always inserted at the cursor instead of
     * replacing a selection as in the game.
     */
    public void insertText(String text) {
        String s = text.chars().filter(c -> c >= 32 && c != 127 && c != 167).collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString();
        s = s.substring(0, Math.min(s.length(), maxLength - value.length()));
        String next = value.substring(0, cursorPos) + s + value.substring(cursorPos);
        value = next;
        cursorPos += s.length();
        onValueChange();
    }

    public void deleteChars(int num) {
        int a = Math.max(0, Math.min(cursorPos, cursorPos + num)), b = Math.min(value.length(), Math.max(cursorPos, cursorPos + num));
        if (a == b) return;
        String next = value.substring(0, a) + value.substring(b);
        value = next;
        cursorPos = a;
        onValueChange();
    }

    private void onValueChange() { if (responder != null) responder.accept(value); }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!canConsumeInput()) return false;
        insertText(Character.toString(c));
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        // Only Backspace, Delete, the arrows, Home and End are handled; the game's box also has
        // Shift selection, Ctrl word jumps and clipboard shortcuts.
        switch (keyCode) {
            case 259 -> deleteChars(-1);
            case 261 -> deleteChars(1);
            case 262 -> setCursorPosition(cursorPos + 1);
            case 263 -> setCursorPosition(cursorPos - 1);
            case 268 -> setCursorPosition(0);
            case 269 -> setCursorPosition(value.length());
            default -> { return false; }
        }
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, isFocused() ? -1 : 0xFFA0A0A0);
        g.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        g.drawString(font, value, getX() + 4, getY() + (height - 8) / 2, 0xE0E0E0);
    }
}
