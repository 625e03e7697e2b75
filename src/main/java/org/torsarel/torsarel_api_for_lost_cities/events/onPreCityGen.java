/*
 * Runs on the Lost Cities pre-generation event for each city chunk: it records the chunk under
 * "lostcities:city" with TorsarelStructureExtra, then looks up any structure pieces that the
 * structure-spawn listener stored for that chunk position. Each found piece is passed to m_6324_,
 * and the cache entry is then dropped so it is handled once.
 */
package org.torsarel.torsarel_api_for_lost_cities.events;

import java.util.List;

import mcjty.lostcities.api.LostCityEvent;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.torsarel.torsarel_api.Torsarel_api;
import org.torsarel.torsarel_api.structures.TorsarelStructureExtra;
import org.torsarel.torsarel_api_for_lost_cities.Torsarel_api_for_lost_cities;

@Mod.EventBusSubscriber(modid = "torsarel_api_for_lost_cities", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class onPreCityGen {

    @SubscribeEvent
    public static void onPreGenCityChunk(LostCityEvent.PreGenCityChunkEvent event) {
        ChunkAccess chunk = event.getChunkAccess();
        ChunkPos chunkPos = chunk.m_7697_();
        BlockPos blockPos = chunkPos.m_45615_().m_7918_(0, 100, 0);
        // The chunk is recorded even when no pieces were cached for it.
        TorsarelStructureExtra.saveChunkInCache(chunkPos, "lostcities:city");
        List<StructurePiece> pieces = Torsarel_api_for_lost_cities.STRUCTURES_CACHE.get(chunkPos);
        if (pieces != null) {
            for (StructurePiece piece : pieces) {
                // Every piece receives the same two coordinates of blockPos and the fixed value
                // 500.
                piece.m_6324_(blockPos.m_123341_(), 500, blockPos.m_123343_());
            }
        }
        // Removal also runs when get returned null.
        Torsarel_api_for_lost_cities.STRUCTURES_CACHE.remove(chunkPos);

        // The logged flag is true only when cached pieces were found and processed.
        if (Torsarel_api.debug_mode) {
            Torsarel_api_for_lost_cities.LOGGER.info("[LS Events] spawning city at {} removed structure?: {}",
                    Torsarel_api_for_lost_cities.readebleCoordinates(blockPos), pieces != null);
        }
    }
}
