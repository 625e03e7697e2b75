// Stands in for Lost Cities' Registration: its world generation feature.
package mcjty.lostcities.setup;

import java.util.function.Supplier;

import mcjty.lostcities.worldgen.LostCityFeature;

public class Registration {

    private static final LostCityFeature FEATURE = new LostCityFeature();

    public static final Supplier<LostCityFeature> LOSTCITY_FEATURE = () -> FEATURE;
}
