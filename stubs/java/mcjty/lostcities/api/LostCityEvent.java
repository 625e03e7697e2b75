// Stands in for Lost Cities' LostCityEvent.
package mcjty.lostcities.api;

import net.minecraft.world.level.chunk.ChunkAccess;

public class LostCityEvent {

    /** Posted on MinecraftForge.EVENT_BUS just before Lost Cities generates a city chunk. */
    public static class PreGenCityChunkEvent extends LostCityEvent {

        private final ChunkAccess chunk;

        public PreGenCityChunkEvent(ChunkAccess chunk) { this.chunk = chunk; }

        public ChunkAccess getChunkAccess() { return chunk; }
    }
}
