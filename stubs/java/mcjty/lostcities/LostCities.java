// Stands in for Lost Cities: its API, answered from the city layout that the host gave each level.
package mcjty.lostcities;

import mcjty.lostcities.api.ILostChunkInfo;
import mcjty.lostcities.api.ILostCities;
import mcjty.lostcities.api.ILostSphere;
import mcjty.lostcities.setup.Registration;
import mcjty.lostcities.varia.ChunkCoord;
import mcjty.lostcities.worldgen.IDimensionInfo;
import mcjty.lostcities.worldgen.lost.City;
import mcjty.lostcities.worldgen.lost.CitySphere;

public class LostCities {

    /** getLostInfo gives null for a level that is not a Lost Cities level. */
    public static ILostCities lostCitiesImp = level -> {
        IDimensionInfo info = Registration.LOSTCITY_FEATURE.get().getDimensionInfo(level);
        return info == null ? null : (chunkX, chunkZ) -> new ChunkInfo(City.cityAt(info, new ChunkCoord(info.getType(), chunkX, chunkZ)));
    };

    /** What Lost Cities knows of one chunk: the city that it lies in, or null. */
    private record ChunkInfo(City city) implements ILostChunkInfo {

        @Override
        public boolean isCity() { return city != null; }

        @Override
        public ILostSphere getSphere() { return city == null ? null : CitySphere.of(city); }
    }
}
