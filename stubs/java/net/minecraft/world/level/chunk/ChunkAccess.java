// Stands in for Minecraft's ChunkAccess: a chunk being generated.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public class ChunkAccess {

    private final ChunkPos pos;

    public ChunkAccess(ChunkPos pos) { this.pos = pos; }

    /** getPos */
    public ChunkPos m_7697_() { return pos; }
}
