// Stand-in del juego (Minecraft 1.21.1): da un VertexConsumer por tipo de render; BufferSource graba cada dibujo.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        /** Cada petición de búfer es un dibujo: su tipo de render (con la textura) y los vértices grabados. */
        public final List<Draw> draws = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            // New buffer per call; the game reuses one per render type.
            Draw d = new Draw(renderType, new BufferBuilder());
            draws.add(d);
            return d.buffer();
        }

        public void endBatch() { }

        public record Draw(RenderType renderType, BufferBuilder buffer) { }
    }
}
