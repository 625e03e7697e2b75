/*
 * Forge mod entry point that ties the torsarel_api library to Lost Cities world data so callers
 * can ask whether a chunk is clear of cities. The constructor checks that torsarel_api is loaded
 * and at version 2 or newer, looks up its getValue(String) method by reflection and registers this
 * mod's config keys through torsarel_api_main.createConfig. When Forge fires the config Loading
 * event for this mod, onConfigLoaded reads each key back through getValue into the static fields.
 * The static isCityChunk variants read those fields and the world from
 * torsarel_api_main.getCurWorld(), then query Lost Cities. isCityChunk1 also caches the Lost
 * Cities API and per-level city information in static state.
 */
package org.torsarel.torsarel_api_for_lost_cities;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mcjty.lostcities.LostCities;
import mcjty.lostcities.api.ILostChunkInfo;
import mcjty.lostcities.api.ILostCities;
import mcjty.lostcities.api.ILostCityInformation;
import mcjty.lostcities.api.ILostSphere;
import mcjty.lostcities.setup.Registration;
import mcjty.lostcities.varia.ChunkCoord;
import mcjty.lostcities.worldgen.IDimensionInfo;
import mcjty.lostcities.worldgen.lost.City;
import mcjty.lostcities.worldgen.lost.CitySphere;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.torsarel.torsarel_api.Torsarel_api;
import org.torsarel.torsarel_api.torsarel_api_main;
import org.slf4j.Logger;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Mod entry point. The constructor requires torsarel_api version 2 or newer. The static checks take
 * a chunk or generation context and answer true when it is clear of Lost Cities cities.
 */
@Mod(Torsarel_api_for_lost_cities.MODID)
public class Torsarel_api_for_lost_cities
{

    public static final String MODID = "torsarel_api_for_lost_cities";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Set in the constructor and cleared there again before the version error is thrown;
     * onConfigLoaded reads no config while it is null.
     */
    public static torsarel_api_main TorsarelAPInstance = null; // INSTANCE CLASS
    /**
     * Reflective handle to the public getValue(String) of the instance's runtime class, found in
     * the constructor. onConfigLoaded casts each returned Object, so a key whose stored value has
     * another boxed type throws ClassCastException, and a null result throws NullPointerException
     * when it is unboxed.
     */
    public static Method getValue = null; // Torsarel_api variable getter

    public static ConcurrentHashMap<ChunkPos, List<StructurePiece>> STRUCTURES_CACHE = new ConcurrentHashMap<>();

    /**
     * Filled lazily by isCityChunk1 the first time cityCheck is on, from LostCities.lostCitiesImp.
     */
    public static ILostCities lostCitiesAPI = null;
    /**
     * Maps a Level to its Lost Cities information. Only non-null results are stored, so a level
     * whose lookup returned null is asked again on the next call.
     */
    public static Map<Level, ILostCityInformation> registeredWorlds = new HashMap<>();

    // Config variables
    public static int checkLevel = 0;
    /**
     * These defaults hold until onConfigLoaded copies the stored config over them. A field keeps
     * its default if the Loading event never arrives for this mod, or if lostcities is not loaded.
     */
    public static float minDistanceFromCity = 0.2f;
    public static boolean useCenterForCityCheck = true;
    public static boolean debugMode = true;
    public static boolean extendedDebugMode = true;
    public static String extendedInformation = "";
    public static boolean useGrassFix = false;
    public static boolean multipleCityCheck = false;
    public static boolean cityCheck = true;

    /**
     * Stored under the keys citySphereCheck, citySphereStateCheck and citySphereCheck1 to
     * citySphereCheck3 respectively.
     */
    public static boolean doMainCitySphereCheck = true;
    public static boolean checkSphereState = true;
    public static boolean doCitySphereCheck1 = true;
    public static boolean doCitySphereCheck2 = true;
    public static boolean doCitySphereCheck3 = true;

    /**
     * Read from the keys citySphereCheck4 and citySphereCheck5. Both are used only in the
     * defaultCityCheckResult expression of isCityChunk1.
     */
    public static boolean canSphereExist = true;
    public static boolean shouldSphereBeDisabled = false;

    public Torsarel_api_for_lost_cities()
    {
        // The instance goes on the Forge event bus, while the config listener goes on the mod
        // event bus, where ModConfigEvent is posted.
        MinecraftForge.EVENT_BUS.register(this);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::onConfigLoaded);

        // The mixin system is initialised before this mod's mixin config file is added to it.
        MixinBootstrap.init();
        Mixins.addConfiguration("torsarel_api_for_lost_cities.mixins.json");

        // Without torsarel_api the constructor throws. If getAPI() returns null, loading goes on
        // with getValue left null.
        if(ModList.get().isLoaded("torsarel_api")) { // ensure that torsarel_api exists

            TorsarelAPInstance = Torsarel_api.getAPI(); // get mod instance

            // The grass fix is enabled only when lcmultithreaded is absent.
            useGrassFix = !ModList.get().isLoaded("lcmultithreaded");

            if(TorsarelAPInstance != null) {   // if mod is successfully loaded

                try {
                    // The prefix is used only in the version error message below.
                    if(extendedDebugMode) extendedInformation = "[Torsarel API for LC] ";
                    // getMethod throws NoSuchMethodException if the instance has no public
                    // getValue(String); the catch below rethrows it as a RuntimeException, which
                    // stops mod loading.
                    getValue = TorsarelAPInstance.getClass().getMethod("getValue", String.class); // get getValue method from API

                    int apiVersion = torsarel_api_main.getVersion();   // get api version
                    // For example, version 1 clears the instance and throws, while 2 or higher is
                    // logged and loading goes on.
                    if(apiVersion < 2) {
                        TorsarelAPInstance = null;
                        throw new RuntimeException(extendedInformation + "Found unsupported Torsarel API version: "+apiVersion+", required version 2 or newer! Please update  Torsarel API");
                    }
                    LOGGER.info("API version is "+apiVersion);

                } catch (NoSuchMethodException e) { // error - NoSuchMethodException
                    throw new RuntimeException("[Torsarel API for LC] Error: "+e);
                }

                LOGGER.info("[Torsarel API for LC] Mod is loaded");
                // Config keys are registered only after the method lookup and the version check
                // have both passed.
                createConfig();

            }
        } else {throw new RuntimeException("[Torsarel API for LC] mod torsarel_api is not loaded. (but is required)");}
    }

    public void onConfigLoaded(ModConfigEvent.Loading event) {

        // The Loading event fires once for each mod config, so events that belong to other mod ids
        // are ignored.
        if(event.getConfig().getModId().equals(MODID)) {    // just check if its our config

            if(debugMode) LOGGER.info("[Torsarel API for LC] debug mode enabled.");

            // Reading also requires lostcities to be loaded; otherwise every field keeps its
            // previous value.
            if(TorsarelAPInstance != null && ModList.get().isLoaded("lostcities")) {
                try {
                    // Each key string must match a key registered in createConfig.
                    checkLevel = (int) getValue.invoke(TorsarelAPInstance, "CheckLevel");
                    minDistanceFromCity = (float) getValue.invoke(TorsarelAPInstance, "MinDistanceFromCity");
                    multipleCityCheck = (boolean) getValue.invoke(TorsarelAPInstance, "multipleCityCheck");
                    cityCheck = (boolean) getValue.invoke(TorsarelAPInstance, "defaultCheckCity");
                    doMainCitySphereCheck = (boolean) getValue.invoke(TorsarelAPInstance, "citySphereCheck");
                    checkSphereState = (boolean) getValue.invoke(TorsarelAPInstance, "citySphereStateCheck");
                    doCitySphereCheck1 = (boolean) getValue.invoke(TorsarelAPInstance, "citySphereCheck1");
                    doCitySphereCheck2 = (boolean) getValue.invoke(TorsarelAPInstance, "citySphereCheck2");
                    doCitySphereCheck3 = (boolean) getValue.invoke(TorsarelAPInstance, "citySphereCheck3");
                    canSphereExist = (boolean) getValue.invoke(TorsarelAPInstance, "citySphereCheck4");
                    shouldSphereBeDisabled = (boolean) getValue.invoke(TorsarelAPInstance, "citySphereCheck5");
                } catch (ReflectiveOperationException e) { // error - config value can't be read
                    throw new RuntimeException("[Torsarel API for LC] Error: "+e);
                }
                if(checkLevel == 1) {
                }
            }
        }
    }

    public void createConfig() {
        FMLJavaModLoadingContext context = FMLJavaModLoadingContext.get();

        // LinkedHashMap keeps insertion order, so the keys reach torsarel_api_main.createConfig in
        // the order they are written. Each list holds the value type, tooltip, default, minimum
        // and maximum, and null means no bound.
        Map<String,List<Object>> configParams = new LinkedHashMap<>();

        // The integer default is 0, with a range of 0 to 3.
        configParams.put("CheckLevel", Arrays.asList(
                Integer.class,
                "Level of city check (doesn't have any for now).",
                0,
                0,
                3
        ));
        configParams.put("MinDistanceFromCity", Arrays.asList(
                Float.class,
                "Min. Distance from city for structures to spawn.",
                0.21f,
                null,
                null
        ));
        configParams.put("multipleCityCheck", Arrays.asList(
                Boolean.class, //value type
                "Just checks near chunks too.", // tooltip
                true, // default value
                null, //minValue
                null //maxValue
        ));
        configParams.put("defaultCheckCity", Arrays.asList(
                Boolean.class, //value type
                "Checks if chunk has city with chunkInfo.isCity().", // tooltip
                true, // default value
                null, //minValue
                null //maxValue
        ));
        configParams.put("citySphereCheck", Arrays.asList(
                Boolean.class, //value type
                "Checks if CitySphere.intersectsWithCitySphere() #CitySphere = CitySphere.getCitySphere(new ChunkCoord(dimensionInfo.getType(), pos.getMiddleBlockX() >> 4, pos.getMiddleBlockZ() >> 4), dimensionInfo);", // tooltip
                true, // default value
                null, //minValue
                null //maxValue
        ));
        configParams.put("citySphereStateCheck", Arrays.asList(
                Boolean.class, //value type
                "Checks if CitySphere.isEnabled() #CitySphere = CitySphere.getCitySphere(new ChunkCoord(dimensionInfo.getType(), pos.getMiddleBlockX() >> 4, pos.getMiddleBlockZ() >> 4), dimensionInfo);", // tooltip
                true, // default value
                null, //minValue
                null //maxValue
        ));
        configParams.put("citySphereCheck1", Arrays.asList(
                Boolean.class, //value type
                "Checks if CitySphere.intersectsWithCitySphere() #CitySphere = CitySphere.getCitySphere(new ChunkCoord(dimensionInfo.getType(), pos.x, pos.z), dimensionInfo);", // tooltip
                true, // default value
                null, //minValue
                null //maxValue
        ));
        configParams.put("citySphereCheck2", Arrays.asList(
                Boolean.class, //value type
                "Checks if CitySphere.intersectsWithCitySphere() #CitySphere = CitySphere.getCitySphere(new ChunkCoord(dimensionInfo.getType(), pos.getMinBlockX() >> 4, pos.getMinBlockZ() >> 4), dimensionInfo);", // tooltip
                true, // default value
                null, //minValue
                null //maxValue
        ));
        configParams.put("citySphereCheck3", Arrays.asList(
                Boolean.class, //value type
                "Checks if CitySphere.intersectsWithCitySphere() #CitySphere = CitySphere.getCitySphere(new ChunkCoord(dimensionInfo.getType(), pos.getMaxBlockX() >> 4, pos.getMaxBlockZ() >> 4), dimensionInfo);", // tooltip
                true, // default value
                null, //minValue
                null //maxValue
        ));
        configParams.put("citySphereCheck4", Arrays.asList(
                Boolean.class, //value type
                "Checks if chunk has sphere.", // tooltip
                true, // default value
                null, //minValue
                null //maxValue
        ));
        configParams.put("citySphereCheck5", Arrays.asList(
                Boolean.class, //value type
                "Checks if sphere in chunk is enabled.", // tooltip
                true, // default value
                null, //minValue
                null //maxValue
        ));

        // The keys are registered under this mod id with the section name LostCitiesFix.
        torsarel_api_main.createConfig(MODID, "LostCitiesFix", context, configParams);
    }

    /**
     * Returns true only when none of the four chunk-info lookups reports a city. It returns false
     * when Lost Cities has no information for the current world.
     */
    public static boolean isCityChunk(ChunkPos chunkPos) {

        // This position is used only for the log line.
        BlockPos pos = chunkPos.m_45615_();

        ILostCityInformation info = LostCities.lostCitiesImp.getLostInfo(torsarel_api_main.getCurWorld());

        if(info != null) {
            // The first lookup uses the chunk's own fields. The other three shift block
            // coordinates right by 4 to get chunk coordinates, for example 40 >> 4 = 2 and -1 >> 4
            // = -1, because the arithmetic shift rounds toward negative infinity.
            ChunkPos chunkPos1 = new ChunkPos(chunkPos.f_45578_, chunkPos.f_45579_);
            ILostChunkInfo chunkInfo1 = info.getChunkInfo(chunkPos.f_45578_, chunkPos.f_45579_);
            ChunkPos chunkPos2 = new ChunkPos(chunkPos.m_151390_() >> 4, chunkPos.m_151393_() >> 4);
            ILostChunkInfo chunkInfo2 = info.getChunkInfo(chunkPos.m_151390_() >> 4, chunkPos.m_151393_() >> 4);
            ChunkPos chunkPos3 = new ChunkPos(chunkPos.m_45604_() >> 4, chunkPos.m_45605_() >> 4);
            ILostChunkInfo chunkInfo3 = info.getChunkInfo(chunkPos.m_45604_() >> 4, chunkPos.m_45605_() >> 4);
            ChunkPos chunkPos4 = new ChunkPos(chunkPos.m_45608_() >> 4, chunkPos.m_45609_() >> 4);
            ILostChunkInfo chunkInfo4 = info.getChunkInfo(chunkPos.m_45608_() >> 4, chunkPos.m_45609_() >> 4);

            // This line is logged at info level on every call, whatever the value of debugMode.
            LOGGER.info("[Torsarel API for LC] isCityChunk() at {} chunk1: {} {} 2: {} {} 3: {} {} 4: {} {}",
                    readebleCoordinates(pos),
                    chunkInfo1.isCity(), readebleCoordinates(chunkPos1.m_45615_()),
                    chunkInfo2.isCity(), readebleCoordinates(chunkPos2.m_45615_()),
                    chunkInfo3.isCity(), readebleCoordinates(chunkPos3.m_45615_()),
                    chunkInfo4.isCity(), readebleCoordinates(chunkPos4.m_45615_()));

            return !chunkInfo1.isCity() && !chunkInfo2.isCity() && !chunkInfo3.isCity() && !chunkInfo4.isCity();
        }

        return false;
    }


    /**
     * Returns true when City.isChunkOccupied reports false for the chunk derived from the shifted
     * block coordinates. It returns false when the current world has no Lost Cities dimension
     * info.
     */
    public static boolean isCityChunk2(Structure.GenerationContext context) {
        ServerLevel world = torsarel_api_main.getCurWorld();

        ChunkPos pos = context.f_226628_(); //chunk pos
        IDimensionInfo dimensionInfo = Registration.LOSTCITY_FEATURE.get().getDimensionInfo(world);

        if(dimensionInfo != null) {
            ChunkCoord cor = new ChunkCoord(dimensionInfo.getType(), pos.m_151390_() >> 4, pos.m_151393_() >> 4);
            boolean result = !City.isChunkOccupied(dimensionInfo, cor);
            // The y of 100 does not matter here, because readebleCoordinates always prints 100.
            LOGGER.info("[Torsarel API for LC] isCityChunk() at {} result: {}", readebleCoordinates(new BlockPos(pos.m_151390_(), 100, pos.m_151393_())), result);
            return result;
        }

        return false;
    }


    /**
     * Returns true only when the relative distance to the city centre is at least
     * minDistanceFromCity, no enabled sphere check intersects, the chunk-info check finds no
     * blocking city and the sphere-state check is false. Any missing Lost Cities data makes it
     * return false.
     */
    public static boolean isCityChunk1(Structure.GenerationContext context) {
        ServerLevel world = torsarel_api_main.getCurWorld();
        ChunkPos pos = context.f_226628_();

        if(debugMode) LOGGER.info("[Torsarel API for LC] isCityChunk with data[context:"+context+", world:"+world+", pos:"+pos+"]");

        IDimensionInfo dimensionInfo = Registration.LOSTCITY_FEATURE.get().getDimensionInfo(world);

        if(dimensionInfo != null) {
            BlockPos worldPos = pos.m_45615_();
            ChunkCoord coord = new ChunkCoord(dimensionInfo.getType(), pos.m_151390_() >> 4, pos.m_151393_() >> 4); // middle pos
            ChunkCoord coord1 = new ChunkCoord(dimensionInfo.getType(), pos.f_45578_, pos.f_45579_); // chunk pos
            ChunkCoord coord2 = new ChunkCoord(dimensionInfo.getType(), pos.m_45604_() >> 4, pos.m_45605_() >> 4); //min
            ChunkCoord coord3 = new ChunkCoord(dimensionInfo.getType(), pos.m_45608_() >> 4, pos.m_45609_() >> 4);

            // initSphere runs before sphere.isEnabled() is read below.
            CitySphere sphere = CitySphere.getCitySphere(coord, dimensionInfo);
            CitySphere.initSphere(sphere, dimensionInfo);

            // A check that is switched off counts as no intersection, so it never blocks. The
            // three extra coordinates are tested only when multipleCityCheck and their own flag
            // are both true.
            boolean isCity = doMainCitySphereCheck ? CitySphere.intersectsWithCitySphere(coord, dimensionInfo) : false;
            boolean citySphereCheck1 = multipleCityCheck && doCitySphereCheck1 ? CitySphere.intersectsWithCitySphere(coord1, dimensionInfo) : false;
            boolean citySphereCheck2 = multipleCityCheck && doCitySphereCheck2 ? CitySphere.intersectsWithCitySphere(coord2, dimensionInfo) : false;
            boolean citySphereCheck3 = multipleCityCheck && doCitySphereCheck3 ? CitySphere.intersectsWithCitySphere(coord3, dimensionInfo) : false;
            boolean spheresChecks = !isCity && !citySphereCheck1 && !citySphereCheck2 && !citySphereCheck3;

            boolean defaultCityCheckResult = false;

            // When checkSphereState is on, an enabled sphere at the middle coordinate blocks the
            // result.
            boolean sphereStateResult = checkSphereState ? sphere.isEnabled() : false;

            if(cityCheck) {

                if(lostCitiesAPI == null) {
                    lostCitiesAPI = LostCities.lostCitiesImp;
                    LOGGER.info("[Torsarel API for LC] isCityChunk saving lostCitiesAPI ("+lostCitiesAPI+")");
                }

                // If Lost Cities exposes no API, the method returns false at once and skips the
                // distance check.
                if(lostCitiesAPI == null) {LOGGER.warn("[Torsarel API for LC] isCityChunk error: no lostCitiesAPI"); return false;}

                ILostCityInformation cityInfo = null;

                // The first call for a level fetches its information and caches it; later calls
                // read it from registeredWorlds.
                if(!registeredWorlds.containsKey(world)) {
                    cityInfo = lostCitiesAPI.getLostInfo(world);
                    if(debugMode) LOGGER.info("[Torsarel API for LC] isCityChunk getting cityInfo from API (cityInfo:"+cityInfo+")");
                    if(cityInfo != null) {
                        registeredWorlds.put(world, cityInfo);
                        if(debugMode) LOGGER.info("[Torsarel API for LC] isCityChunk saving cityInfo to Variable (cityInfo:"+cityInfo+")");
                    }
                } else {
                    cityInfo = registeredWorlds.get(world);
                    if(debugMode) LOGGER.info("[Torsarel API for LC] isCityChunk getting cityInfo from Saved Variable (cityInfo:"+cityInfo+")");
                }

                if(cityInfo == null) {LOGGER.warn("[Torsarel API for LC] isCityChunk error: no info"); return false;}

                ILostChunkInfo chunkInfo = cityInfo.getChunkInfo(pos.f_45578_, pos.f_45579_);

                // getSphere is called only when chunkInfo is non-null; otherwise sphere_test is
                // null.
                ILostSphere sphere_test = chunkInfo != null ? chunkInfo.getSphere() : null;

                if(chunkInfo != null){
                    if(debugMode) LOGGER.info("[Torsarel API for LC] isCityChunk chunk (x:"+pos.f_45578_+" z:"+pos.f_45579_+" worldpos:"+pos.m_45615_()+") "
                            +"contains city: "+chunkInfo.isCity()+", Sphere:%s, SphereEnabled:%s".formatted(sphere_test != null, sphere_test != null && sphere_test.isEnabled()));


                    boolean sphereIsEnabled = sphere_test != null && sphere_test.isEnabled();

                    // The expression parses as (isCity && (canSphereExist || no sphere)) ?
                    // (shouldSphereBeDisabled ? !sphereIsEnabled : true) : false. For example, a
                    // city chunk with an enabled sphere and shouldSphereBeDisabled true gives
                    // false, so it does not block. If canSphereExist is false and a sphere is
                    // present, it also gives false.
                    defaultCityCheckResult = chunkInfo.isCity() &&  (canSphereExist || sphere_test == null) ? shouldSphereBeDisabled ? !sphereIsEnabled : true : false;

                }else{
                    // With no chunk info, defaultCityCheckResult stays false and does not block
                    // the result.
                    LOGGER.warn("[Torsarel API for LC] isCityChunk error: no chunkInfo");
                }

            }

            // For example, with a distance of 0.15 and a minimum of 0.2, the result is false
            // regardless of the other checks.
            float distance = CitySphere.getRelativeDistanceToCityCenter(coord, dimensionInfo);
            // Non-short-circuit & is harmless here because every operand is an already computed
            // boolean.
            boolean result =
                    distance >= minDistanceFromCity
                            & spheresChecks
                            & !defaultCityCheckResult
                            & !sphereStateResult;

            // The value printed after the defaultCityCheckResult label is its negation, which is
            // how that value enters result.
            if(debugMode) LOGGER.info("[Torsarel API for LC] isCityChunk is returning %s, data:{pos:%s, worldPos: %s, distance:%s (%s), spheresChecks: %s, defaultCityCheckResult: %s, sphereStateResult: %s}".formatted(result,pos,worldPos,distance,distance >= minDistanceFromCity,spheresChecks,!defaultCityCheckResult,sphereStateResult));

            return result;

        } else{
            LOGGER.warn("[Torsarel API for LC] isCityChunk error: dimensionInfo is null.");
        }

        // Reached only when dimensionInfo was null, because the non-null branch always returns
        // earlier.
        LOGGER.warn("[Torsarel API for LC] isCityChunk no return berfore: returning false.");
        return false;
    }

    /**
     * Only the two horizontal values are printed; the middle value is always the literal 100,
     * whatever the position's y.
     */
    public static String readebleCoordinates(BlockPos pos) {
        return "[%s 100 %s]".formatted(pos.m_123341_(), pos.m_123343_());
    }
}
