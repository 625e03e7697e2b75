// Stands in for Minecraft's Structure, with its GenerationContext.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.ChunkPos;

public abstract class Structure {

    /** f_226628_ is chunkPos: the chunk being generated. */
    public record GenerationContext(ChunkPos f_226628_) {}
}
