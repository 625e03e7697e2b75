// Stands in for Minecraft's StructurePiece: here a piece is only where it stands (its bounding box's
// lowest corner).
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;

public class StructurePiece {

    private BlockPos position;

    public StructurePiece(BlockPos position) { this.position = position; }

    public BlockPos getPosition() { return position; }

    /** move: moves the piece by dx, dy, dz */
    public void m_6324_(int dx, int dy, int dz) {
        position = position.m_7918_(dx, dy, dz);
    }

    @Override
    public String toString() { return "StructurePiece at " + position; }
}
