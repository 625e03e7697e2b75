// Stands in for Minecraft's BlockPos, under the SRG names that the mod calls.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {

    /** getX */
    public int m_123341_() { return x; }

    /** getZ */
    public int m_123343_() { return z; }

    /** offset: a new BlockPos moved by dx, dy, dz */
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }
}
