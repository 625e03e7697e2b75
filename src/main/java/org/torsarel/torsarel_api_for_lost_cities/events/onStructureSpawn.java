/*
 * Stores the piece list of each spawned structure in STRUCTURES_CACHE, keyed by every chunk the
 * structure occupies, so the city pre-generation handler can find it by chunk position.
 */
package org.torsarel.torsarel_api_for_lost_cities.events;

import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.torsarel.torsarel_api.Torsarel_api;
import org.torsarel.torsarel_api.events.onStructureSpawned;
import org.torsarel.torsarel_api_for_lost_cities.Torsarel_api_for_lost_cities;

@Mod.EventBusSubscriber(modid = "torsarel_api_for_lost_cities", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class onStructureSpawn {

    @SubscribeEvent
    public static void onStructureSpawn(onStructureSpawned event) {
        // A structure spanning three chunks creates three entries, each holding the result of
        // getPieces().
        for (ChunkPos chunk : event.getOccupiedChunks()) {
            // This log is gated by dev_mode, not the debug_mode flag used by the city handler.
            if (Torsarel_api.dev_mode) {
                Torsarel_api.LOGGER.info(
                        "[Torsarel API Events] adding chunk: {} to STRUCTURE_CACHE of Torsarel API for lost cities, pieces: {}",
                        Torsarel_api_for_lost_cities.readebleCoordinates(chunk.m_45615_()), event.getPieces());
            }

            Torsarel_api_for_lost_cities.STRUCTURES_CACHE.put(chunk, event.getPieces());
        }
    }
}
