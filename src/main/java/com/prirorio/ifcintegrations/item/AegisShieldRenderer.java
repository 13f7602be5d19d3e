/*
 * Client item extension that draws the item through the game's shared built-in block-entity item
 * renderer; INSTANCE is the one shared instance.
 */
package com.prirorio.ifcintegrations.item;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class AegisShieldRenderer implements IClientItemExtensions {
    public static final AegisShieldRenderer INSTANCE = new AegisShieldRenderer();

    @Override
    public BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return net.minecraft.client.Minecraft.getInstance().getItemRenderer().getBlockEntityRenderer();
    }
}
