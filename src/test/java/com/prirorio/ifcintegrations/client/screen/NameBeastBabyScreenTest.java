/*
 * Drives the naming screen for a siren baby item end to end. The item goes in the same hotbar slot
 * for the server player and the client player, is used on the client, the name is typed one
 * character at a time, and the confirm button is clicked. The test then reads the custom name from
 * the server-side stack, checking that surrounding spaces are trimmed and that a blank name sets
 * nothing.
 */
package com.prirorio.ifcintegrations.client.screen;

import static org.junit.jupiter.api.Assertions.*;

import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class NameBeastBabyScreenTest {

    /** Usa en el cliente el bebé sin nombre de la mano, teclea el nombre y pulsa el botón; devuelve la pila del servidor. */
    private ItemStack nombrar(String nombre) {
        ServerPlayer player = TestGame.player();
        Minecraft mc = Minecraft.getInstance();
        // Using the client's selected slot for both inventories lines up the stack the client uses
        // with the server stack the test inspects.
        int slot = mc.player.getInventory().selected;
        ItemStack server = new ItemStack(ModItems.SIREN_BABY_ITEM.get());
        player.getInventory().setItem(slot, server);
        // The client gets a copy while server is the object returned, so the assertions read what
        // reached the server and not the client's own stack.
        mc.player.getInventory().setItem(slot, server.copy());
        mc.player.getItemInHand(InteractionHand.MAIN_HAND).use(mc.level, mc.player, InteractionHand.MAIN_HAND);
        assertInstanceOf(NameBeastBabyScreen.class, mc.screen);
        for (char c : nombre.toCharArray()) mc.screen.charTyped(c, 0);
        // Clicks at the horizontal centre, 25 pixels below the vertical centre, where the confirm
        // button sits. mouseClicked must report the click as handled.
        assertTrue(mc.screen.mouseClicked(mc.screen.width / 2.0, mc.screen.height / 2.0 + 25, 0), "el botón de confirmar");
        assertNull(mc.screen, "la pantalla se cierra al confirmar");
        return server;
    }

    @Test
    void elNombreTecleadoEnElClienteLlegaALaPilaDelServidor() {
        try {
            ItemStack named = nombrar("  Marina ");
            assertEquals("Marina", named.get(DataComponents.CUSTOM_NAME).getString());
            // Un nombre en blanco no se aplica.
            assertFalse(nombrar("   ").has(DataComponents.CUSTOM_NAME));
        } finally {
            // Clears both inventories even when an assertion fails, so the next call or test
            // starts with empty slots.
            TestGame.player().getInventory().clearContent();
            Minecraft.getInstance().player.getInventory().clearContent();
        }
    }
}
