// Stands in for Torsarel API's onStructureSpawned, posted on MinecraftForge.EVENT_BUS when a
// structure spawns.
package org.torsarel.torsarel_api.events;

import java.util.List;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class onStructureSpawned {

    private final List<ChunkPos> occupiedChunks;
    private final List<StructurePiece> pieces;

    public onStructureSpawned(List<ChunkPos> occupiedChunks, List<StructurePiece> pieces) {
        this.occupiedChunks = occupiedChunks;
        this.pieces = pieces;
    }

    public List<ChunkPos> getOccupiedChunks() { return occupiedChunks; }

    public List<StructurePiece> getPieces() { return pieces; }
}
