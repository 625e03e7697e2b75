// Stands in for Lost Cities' ChunkCoord: a chunk of a dimension.
package mcjty.lostcities.varia;

public record ChunkCoord(String type, int chunkX, int chunkZ) {}
