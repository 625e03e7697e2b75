// Stands in for Lost Cities' LostCityFeature: it knows which levels are Lost Cities levels.
package mcjty.lostcities.worldgen;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mcjty.lostcities.worldgen.lost.City;
import net.minecraft.world.level.Level;

public class LostCityFeature {

    private final Map<Level, IDimensionInfo> dimensions = new ConcurrentHashMap<>();

    /** The host makes a level a Lost Cities level with these cities. */
    public void setCities(Level level, List<City> cities) {
        dimensions.put(level, new IDimensionInfo() {
            public String getType() { return level.dimension(); }
            public List<City> getCities() { return cities; }
        });
    }

    /** Null for a level that is not a Lost Cities level. */
    public IDimensionInfo getDimensionInfo(Level level) {
        return dimensions.get(level);
    }
}
