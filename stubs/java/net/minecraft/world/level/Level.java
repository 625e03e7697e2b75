// Stands in for Minecraft's Level: here only a dimension's name.
package net.minecraft.world.level;

public class Level {

    private final String dimension;

    public Level(String dimension) { this.dimension = dimension; }

    public String dimension() { return dimension; }

    @Override
    public String toString() { return "Level[" + dimension + "]"; }
}
