// Stands in for Lost Cities' ILostChunkInfo: whether a chunk lies in a city, and that city's sphere.
package mcjty.lostcities.api;

public interface ILostChunkInfo {

    boolean isCity();

    ILostSphere getSphere();
}
