// Stands in for Torsarel API's TorsarelStructureExtra: which structure each chunk holds.
package org.torsarel.torsarel_api.structures;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.ChunkPos;

public class TorsarelStructureExtra {

    /** The structure id recorded for each chunk; the host reads it. */
    public static final Map<ChunkPos, String> CHUNKS = new ConcurrentHashMap<>();

    public static void saveChunkInCache(ChunkPos chunkPos, String structureId) {
        CHUNKS.put(chunkPos, structureId);
    }
}
