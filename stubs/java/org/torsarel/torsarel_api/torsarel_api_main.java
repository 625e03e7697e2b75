// Stands in for Torsarel API's API class: its version, configs and the current world.
package org.torsarel.torsarel_api;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class torsarel_api_main {

    /** The API's version; a test may set a lower one. */
    public static int version = 2;
    /** The world that the game runs; the host sets it when the world loads. */
    public static ServerLevel curWorld = null;

    private static final Map<String, Object> VALUES = new ConcurrentHashMap<>();

    public static int getVersion() { return version; }

    public static ServerLevel getCurWorld() { return curWorld; }

    /** The current value of a config entry. */
    public Object getValue(String name) { return VALUES.get(name); }

    /**
     * Each entry is [type, tooltip, default, min, max]. A value starts at its default; config/<fileName>.toml
     * sets those that it names and that parse and lie within min..max. The config is then registered.
     */
    public static void createConfig(String modId, String fileName, FMLJavaModLoadingContext context, Map<String, List<Object>> params) {
        Map<String, String> file = new HashMap<>();
        try {
            Path path = Path.of("config", fileName + ".toml");
            if (Files.exists(path)) {
                for (String line : Files.readAllLines(path)) {
                    String[] entry = line.replaceAll("#.*", "").split("=", 2);
                    if (entry.length == 2) file.put(entry[0].trim(), entry[1].trim());
                }
            }
        } catch (IOException e) {
            Torsarel_api.LOGGER.warn("Cannot read config {}: {}", fileName, e.toString());
        }
        params.forEach((name, param) -> {
            Object value = file.containsKey(name) ? parse((Class<?>) param.get(0), file.get(name)) : null;
            VALUES.put(name, value != null && inRange(value, param.get(3), param.get(4)) ? value : param.get(2));
        });
        context.registerConfig(new ModConfig(modId));
    }

    private static Object parse(Class<?> type, String text) {
        if (type == Boolean.class) return text.equals("true") ? Boolean.TRUE : text.equals("false") ? Boolean.FALSE : null;
        try {
            return type.getMethod("valueOf", String.class).invoke(null, text);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static boolean inRange(Object value, Object min, Object max) {
        return (min == null || ((Comparable) min).compareTo(value) <= 0) && (max == null || ((Comparable) max).compareTo(value) >= 0);
    }
}
