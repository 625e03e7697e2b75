// Stands in for Minecraft's ChunkPos, under the SRG names that the mod calls. 16 blocks to a chunk.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {

    /** x */
    public final int f_45578_;
    /** z */
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    /** getWorldPosition */
    public BlockPos m_45615_() { return new BlockPos(m_45604_(), 0, m_45605_()); }

    /** getMinBlockX */
    public int m_45604_() { return f_45578_ * 16; }

    /** getMinBlockZ */
    public int m_45605_() { return f_45579_ * 16; }

    /** getMiddleBlockX */
    public int m_151390_() { return m_45604_() + 7; }

    /** getMiddleBlockZ */
    public int m_151393_() { return m_45605_() + 7; }

    /** getMaxBlockX */
    public int m_45608_() { return m_45604_() + 15; }

    /** getMaxBlockZ */
    public int m_45609_() { return m_45605_() + 15; }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChunkPos pos && pos.f_45578_ == f_45578_ && pos.f_45579_ == f_45579_;
    }

    @Override
    public int hashCode() { return 31 * f_45578_ + f_45579_; }

    @Override
    public String toString() { return "[" + f_45578_ + ", " + f_45579_ + "]"; }
}
