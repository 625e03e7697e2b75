// Stands in for Lost Cities' CitySphere: the sphere of a city in a level's layout.
package mcjty.lostcities.worldgen.lost;

import java.util.Comparator;

import mcjty.lostcities.api.ILostSphere;
import mcjty.lostcities.varia.ChunkCoord;
import mcjty.lostcities.worldgen.IDimensionInfo;

public class CitySphere implements ILostSphere {

    /** The sphere-holding city, or null where there is none. */
    private final City city;
    private boolean enabled;

    private CitySphere(City city, boolean enabled) {
        this.city = city;
        this.enabled = enabled;
    }

    /** A city's sphere with its state, null when the city has none. */
    public static CitySphere of(City city) {
        return city.sphere() == null ? null : new CitySphere(city, city.sphere());
    }

    @Override
    public boolean isEnabled() { return enabled; }

    /** The sphere of the sphere-holding city nearest to coord, disabled where there is none; not enabled until initSphere. */
    public static CitySphere getCitySphere(ChunkCoord coord, IDimensionInfo info) {
        return new CitySphere(info.getCities().stream().filter(city -> city.sphere() != null)
                .min(Comparator.comparingDouble(city -> city.distanceTo(coord))).orElse(null), false);
    }

    public static void initSphere(CitySphere sphere, IDimensionInfo info) {
        sphere.enabled = sphere.city != null && sphere.city.sphere();
    }

    /** True when coord lies within a city whose sphere is enabled. */
    public static boolean intersectsWithCitySphere(ChunkCoord coord, IDimensionInfo info) {
        return info.getCities().stream().anyMatch(city -> Boolean.TRUE.equals(city.sphere()) && city.contains(coord));
    }

    /** The distance to the nearest city's centre over its radius: 1 or more outside every city. */
    public static float getRelativeDistanceToCityCenter(ChunkCoord coord, IDimensionInfo info) {
        return info.getCities().stream().min(Comparator.comparingDouble(city -> city.distanceTo(coord)))
                .map(city -> (float) (city.distanceTo(coord) / city.radius())).orElse(Float.POSITIVE_INFINITY);
    }
}
