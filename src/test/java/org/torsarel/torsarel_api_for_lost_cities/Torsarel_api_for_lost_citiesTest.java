/*
 * Checks the Lost Cities add-on for the Torsarel API against the host in host.Example. Each test
 * starts from the mod freshly loaded with both torsarel_api and lostcities present and API version
 * 2. The event tests post an onStructureSpawned on MinecraftForge.EVENT_BUS to fill
 * STRUCTURES_CACHE, then post a PreGenCityChunkEvent. They then read back where the pieces moved
 * and what TorsarelStructureExtra.CHUNKS records. The chunk tests build a world with
 * Example.world, whose cities are centre chunks with radii, then query isCityChunk, isCityChunk1
 * and isCityChunk2, changing the mod's static flags between calls.
 */
package org.torsarel.torsarel_api_for_lost_cities;

import static org.junit.jupiter.api.Assertions.*;
import static org.torsarel.torsarel_api_for_lost_cities.Torsarel_api_for_lost_cities.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import host.Example;
import mcjty.lostcities.api.LostCityEvent;
import mcjty.lostcities.worldgen.lost.City;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.torsarel.torsarel_api.events.onStructureSpawned;
import org.torsarel.torsarel_api.structures.TorsarelStructureExtra;
import org.torsarel.torsarel_api.torsarel_api_main;

/** Loads the mod as the example does, with the stand-ins as the host. */
class Torsarel_api_for_lost_citiesTest {

    @BeforeEach
    void loadMod() {
        // loadingRefusesAMissingOrOldApi sets version 1 to make loading fail, so 2 is put back
        // before each test.
        torsarel_api_main.version = 2;
        // These fields are cleared, along with the maps below, so each test sees only what its own
        // Example.load sets.
        TorsarelAPInstance = null;
        getValue = null;
        lostCitiesAPI = null;
        registeredWorlds.clear();
        STRUCTURES_CACHE.clear();
        TorsarelStructureExtra.CHUNKS.clear();
        // Null leaves no mod out of ModList.
        Example.load(null);
    }

    /**
     * Wraps chunk x, z in the GenerationContext that isCityChunk1 takes.
     */
    private static boolean check1(int x, int z) {
        return isCityChunk1(new Structure.GenerationContext(new ChunkPos(x, z)));
    }

    @Test
    void loadingFindsTheApiAndAppliesTheConfig() {
        assertNotNull(TorsarelAPInstance);
        assertNotNull(getValue);
        assertEquals(0.21f, minDistanceFromCity);
        assertTrue(shouldSphereBeDisabled);
    }

    @Test
    void loadingRefusesAMissingOrOldApi() {
        RuntimeException missing = assertThrows(RuntimeException.class, () -> Example.load("torsarel_api"));
        assertTrue(missing.getMessage().contains("torsarel_api"));
        // An old API version makes loading fail too, and the instance that loadMod cleared stays
        // null.
        torsarel_api_main.version = 1;
        assertThrows(RuntimeException.class, () -> Example.load(null));
        assertNull(TorsarelAPInstance);
    }

    @Test
    void configFileSetsTheFields() throws Exception {
        // The path is relative, so the file lands under the working directory; the finally block
        // deletes it so that no later test loads it, even when loading throws.
        Path file = Path.of("config", "LostCitiesFix.toml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "# set by the test\nMinDistanceFromCity = 0.5\nmultipleCityCheck = false\ncitySphereCheck4 = false\ncitySphereCheck5 = false\n");
        try {
            Example.load(null);
        } finally {
            Files.delete(file);
        }
        assertEquals(0.5f, minDistanceFromCity);
        assertFalse(multipleCityCheck);
        assertFalse(canSphereExist);
        assertFalse(shouldSphereBeDisabled);
    }

    @Test
    void cityGenerationMovesTheCachedStructureAway() {
        ChunkPos a = new ChunkPos(2, 3), b = new ChunkPos(3, 3);
        List<StructurePiece> pieces = List.of(new StructurePiece(a.m_45615_()), new StructurePiece(b.m_45615_()));
        MinecraftForge.EVENT_BUS.post(new onStructureSpawned(List.of(a, b), pieces));
        MinecraftForge.EVENT_BUS.post(new LostCityEvent.PreGenCityChunkEvent(new ChunkAccess(a)));

        // Both pieces of the structure cached for chunk a move by the same (32, 500, 48): (32, 0,
        // 48) becomes (64, 500, 96) and (48, 0, 48) becomes (80, 500, 96). Chunk a's cache entry
        // goes, while b's stays and still holds the same list.
        assertEquals(new BlockPos(64, 500, 96), pieces.get(0).getPosition());
        assertEquals(new BlockPos(80, 500, 96), pieces.get(1).getPosition());
        assertFalse(STRUCTURES_CACHE.containsKey(a));
        assertSame(pieces, STRUCTURES_CACHE.get(b));
        assertEquals("lostcities:city", TorsarelStructureExtra.CHUNKS.get(a));

        // Chunk a is no longer cached, so a second city chunk there moves nothing.
        MinecraftForge.EVENT_BUS.post(new LostCityEvent.PreGenCityChunkEvent(new ChunkAccess(a)));
        assertEquals(new BlockPos(64, 500, 96), pieces.get(0).getPosition());
    }

    @Test
    void isCityChunkAsksLostCitiesAboutTheChunk() {
        // Chunk (0, 0) is the first city's centre, at distance 0, below radius 2; chunk (50, 50)
        // lies in neither city, and only it gives true. With world(null) the level is no Lost
        // Cities level, and the answer is false.
        Example.world(List.of(new City(0, 0, 2, null), new City(807, 807, 2, null)));
        assertTrue(isCityChunk(new ChunkPos(50, 50)));
        assertFalse(isCityChunk(new ChunkPos(0, 0)));
        Example.world(null);
        assertFalse(isCityChunk(new ChunkPos(50, 50)));
    }

    @Test
    void isCityChunk1RejectsCityChunks() {
        Example.world(List.of(new City(0, 0, 2, null), new City(807, 807, 2, null)));
        assertTrue(check1(50, 50));
        assertFalse(check1(0, 0));
        Example.world(null);
        assertFalse(check1(50, 50));
    }

    @Test
    void isCityChunk1KeepsMinDistanceFromCity() {
        // chunk 0,0 lies 3 chunks from the centre: 1.5 of the radius
        Example.world(List.of(new City(0, 3, 2, null)));
        assertTrue(check1(0, 0));
        // The relative distance of 1.5 passes the value set at load but falls below 2.
        minDistanceFromCity = 2f;
        assertFalse(check1(0, 0));
    }

    @Test
    void isCityChunk1SphereChecks() {
        // Chunk (0, 0) is about 141 chunks from this city and so lies outside it. It is still
        // rejected while checkSphereState is set, and clearing that flag lets it pass.
        Example.world(List.of(new City(100, 100, 3, true)));
        assertFalse(check1(0, 0), "enabled sphere");
        checkSphereState = false;
        assertTrue(check1(0, 0));

        // A distance of √2, about 1.41, is below radius 2, so (0, 0) lies in this city and its
        // enabled sphere. checkSphereState stays false from above, and the chunk passes only once
        // both doMainCitySphereCheck and multipleCityCheck are cleared.
        Example.world(List.of(new City(1, 1, 2, true)));
        assertFalse(check1(0, 0), "chunk in sphere");
        doMainCitySphereCheck = false;
        assertFalse(check1(0, 0));
        multipleCityCheck = false;
        assertTrue(check1(0, 0));

        Example.world(List.of(new City(1, 1, 2, false)));
        // The flags cleared above stay cleared, and a city chunk whose sphere is disabled passes
        // only once canSphereExist is false.
        assertFalse(check1(0, 0), "city chunk with a disabled sphere");
        canSphereExist = false;
        assertTrue(check1(0, 0));
    }

    @Test
    void isCityChunk2AsksWhetherTheMiddleIsOccupied() {
        Example.world(List.of(new City(0, 0, 2, null)));
        // Chunk (0, 0) is the occupied centre and gives false; chunk (5, 5), about 7.07 chunks
        // from it, lies outside radius 2 and gives true.
        assertFalse(isCityChunk2(new Structure.GenerationContext(new ChunkPos(0, 0))));
        assertTrue(isCityChunk2(new Structure.GenerationContext(new ChunkPos(5, 5))));
        Example.world(null);
        assertFalse(isCityChunk2(new Structure.GenerationContext(new ChunkPos(5, 5))));
    }
}
