// Stands in for Lost Cities' ILostCityInformation: one level's cities.
package mcjty.lostcities.api;

public interface ILostCityInformation {

    ILostChunkInfo getChunkInfo(int chunkX, int chunkZ);
}
