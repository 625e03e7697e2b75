// Stands in for Lost Cities' City: one city of a level's layout, a centre chunk, a radius in chunks
// and a sphere (null for none, else whether it is enabled).
package mcjty.lostcities.worldgen.lost;

import mcjty.lostcities.varia.ChunkCoord;
import mcjty.lostcities.worldgen.IDimensionInfo;

public record City(int chunkX, int chunkZ, int radius, Boolean sphere) {

    public static boolean isChunkOccupied(IDimensionInfo info, ChunkCoord coord) {
        return cityAt(info, coord) != null;
    }

    /** The city that coord lies in, or null. */
    public static City cityAt(IDimensionInfo info, ChunkCoord coord) {
        return info.getCities().stream().filter(city -> city.contains(coord)).findFirst().orElse(null);
    }

    public double distanceTo(ChunkCoord coord) {
        return Math.hypot(coord.chunkX() - chunkX, coord.chunkZ() - chunkZ);
    }

    public boolean contains(ChunkCoord coord) {
        return distanceTo(coord) < radius;
    }
}
