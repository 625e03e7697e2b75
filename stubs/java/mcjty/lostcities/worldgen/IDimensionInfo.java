// Stands in for Lost Cities' IDimensionInfo: a Lost Cities level.
package mcjty.lostcities.worldgen;

import java.util.List;

import mcjty.lostcities.worldgen.lost.City;

public interface IDimensionInfo {

    /** The level's dimension. */
    String getType();

    /** The level's city layout. */
    List<City> getCities();
}
