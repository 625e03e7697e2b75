// Stands in for Lost Cities' ILostCities.
package mcjty.lostcities.api;

import net.minecraft.world.level.Level;

public interface ILostCities {

    ILostCityInformation getLostInfo(Level level);
}
