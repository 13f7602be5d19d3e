/*
 * Tests the protection of wool around an Oberon entity. Oberon is placed with orange and green
 * wool about 10 blocks away. Breaking the orange wool is refused with a chat message, while the
 * green wool breaks and sets Oberon's wool-broken flag. Explosions then clear dirt but leave the
 * nearby wool, while wool 50 blocks away is destroyed. finally removes Oberon and every non-air
 * block in the test box.
 */
package com.prirorio.ifcintegrations.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prirorio.ifcintegrations.TestGame;
import com.prirorio.ifcintegrations.entity.pixie.OberonEntity;
import com.prirorio.ifcintegrations.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** J19: ModEvents guarda la lana de Oberón (rotura y explosiones). */
class OberonWoolEventsTest {

    @Test
    void woolNearOberonBreaksOnlyInItsPhaseAndExplosionsSpareIt() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player();
        OberonEntity oberon = ModEntities.OBERON.get().create(level);
        oberon.moveTo(5200.5, 4, 0.5, 0, 0);
        level.addFreshEntity(oberon);
        // orange and green sit about 10 blocks east of Oberon; far is 50 blocks east, past the
        // 35-block range the comment below names.
        BlockPos orange = new BlockPos(5210, 10, 0), green = new BlockPos(5210, 10, 2), far = new BlockPos(5250, 10, 0);
        level.setBlockAndUpdate(orange, Blocks.ORANGE_WOOL.defaultBlockState());
        level.setBlockAndUpdate(green, Blocks.GREEN_WOOL.defaultBlockState());
        try {
            // Fase 1: la naranja (de otra fase) no se rompe y avisa; la verde sí.
            assertFalse(player.gameMode.destroyBlock(orange));
            assertTrue(level.getBlockState(orange).is(Blocks.ORANGE_WOOL));
            // Reads the last chat message sent to the test player.
            assertEquals("La lana de Oberón está protegida por su magia", player.messages.get(player.messages.size() - 1).getString());
            assertFalse(oberon.isWoolBroken());
            assertTrue(player.gameMode.destroyBlock(green));
            assertTrue(oberon.isWoolBroken());

            // La explosión se lleva la tierra pero no la lana cercana a Oberón; lejos (más de 35) la lana cae.
            BlockPos dirt = orange.above();
            level.setBlockAndUpdate(dirt, Blocks.DIRT.defaultBlockState());
            level.setBlockAndUpdate(far, Blocks.ORANGE_WOOL.defaultBlockState());
            // Centred on the dirt block above the orange wool at strength 3, so the blast reaches
            // both the dirt and the wool.
            level.explode(null, 5210.5, 11.5, 0.5, 3.0F, Level.ExplosionInteraction.TNT);
            level.explode(null, far.getX() + 0.5, far.getY() + 0.5, 0.5, 3.0F, Level.ExplosionInteraction.TNT);
            assertTrue(level.getBlockState(orange).is(Blocks.ORANGE_WOOL));
            assertTrue(level.getBlockState(dirt).isAir());
            assertTrue(level.getBlockState(far).isAir());
        } finally {
            oberon.discard();
            // Covers Oberon, both wool spots and the far block with some margin, so no blocks
            // remain for later tests.
            for (BlockPos p : BlockPos.betweenClosed(new BlockPos(5205, 5, -5), new BlockPos(5255, 16, 5))) {
                if (!level.getBlockState(p).isAir()) level.removeBlock(p, false);
            }
        }
    }
}
