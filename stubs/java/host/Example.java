// The example: does Forge's and the other mods' part, loads the mod and runs its jobs on the input from
// its command line, e.g. cities=0:0:3:enabled structure=40:40,41:40 citygen=40:40 check=0:0,50:50
package host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mcjty.lostcities.api.LostCityEvent;
import mcjty.lostcities.setup.Registration;
import mcjty.lostcities.worldgen.lost.City;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import org.torsarel.torsarel_api.events.onStructureSpawned;
import org.torsarel.torsarel_api.structures.TorsarelStructureExtra;
import org.torsarel.torsarel_api.torsarel_api_main;
import org.torsarel.torsarel_api_for_lost_cities.Torsarel_api_for_lost_cities;
import org.torsarel.torsarel_api_for_lost_cities.events.onPreCityGen;
import org.torsarel.torsarel_api_for_lost_cities.events.onStructureSpawn;

public class Example {

    public static void main(String[] args) {
        Map<String, String> input = new HashMap<>();
        for (String arg : args) input.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        try {
            load(input.get("without"));
        } catch (RuntimeException e) {
            System.out.println("The mod failed to load: " + e.getMessage());
            System.exit(1);
        }
        List<City> cities = new ArrayList<>();
        for (String[] city : items(input.get("cities"))) {
            cities.add(new City(Integer.parseInt(city[0]), Integer.parseInt(city[1]), Integer.parseInt(city[2]),
                    city[3].equals("none") ? null : city[3].equals("enabled")));
        }
        world(cities);

        List<ChunkPos> occupied = chunks(input.get("structure"));
        List<StructurePiece> pieces = occupied.stream().map(chunk -> new StructurePiece(chunk.m_45615_())).toList();
        MinecraftForge.EVENT_BUS.post(new onStructureSpawned(occupied, pieces));
        for (ChunkPos chunk : chunks(input.get("citygen"))) {
            MinecraftForge.EVENT_BUS.post(new LostCityEvent.PreGenCityChunkEvent(new ChunkAccess(chunk)));
        }
        pieces.forEach(piece -> System.out.println(piece));
        System.out.println("Torsarel API records: " + TorsarelStructureExtra.CHUNKS);

        for (ChunkPos chunk : chunks(input.get("check"))) {
            Structure.GenerationContext context = new Structure.GenerationContext(chunk);
            System.out.println("chunk " + chunk + ": isCityChunk " + Torsarel_api_for_lost_cities.isCityChunk(chunk)
                    + ", isCityChunk1 " + Torsarel_api_for_lost_cities.isCityChunk1(context)
                    + ", isCityChunk2 " + Torsarel_api_for_lost_cities.isCityChunk2(context));
        }
    }

    /** Marks torsarel_api and lostcities loaded, less one left out (or null), constructs the mod and registers its subscribers. */
    public static void load(String leftOut) {
        // Forge fills the mod list from the mods it finds and constructs the mod class itself,
        // whereas here the list is set by hand, with leftOut taken out so that mod counts as not
        // loaded.
        ModList.get().loaded.clear();
        ModList.get().loaded.addAll(List.of("torsarel_api", "lostcities"));
        ModList.get().loaded.remove(leftOut);
        new Torsarel_api_for_lost_cities();
        // Forge registers subscriber classes found by its own annotation scan, whereas here these
        // two are registered by hand, after the mod's constructor has run.
        MinecraftForge.EVENT_BUS.register(onPreCityGen.class);
        MinecraftForge.EVENT_BUS.register(onStructureSpawn.class);
    }

    /** A new world with these Lost Cities cities (null for none: not a Lost Cities level), made the current one. */
    public static void world(List<City> cities) {
        ServerLevel level = new ServerLevel("minecraft:overworld");
        if (cities != null) Registration.LOSTCITY_FEATURE.get().setCities(level, cities);
        torsarel_api_main.curWorld = level;
    }

    private static List<ChunkPos> chunks(String text) {
        return items(text).stream().map(xz -> new ChunkPos(Integer.parseInt(xz[0]), Integer.parseInt(xz[1]))).toList();
    }

    /** "a:b,c:d" as [a, b], [c, d]. */
    private static List<String[]> items(String text) {
        return text == null || text.isEmpty() ? List.of() : Arrays.stream(text.split(",")).map(item -> item.split(":")).toList();
    }
}
