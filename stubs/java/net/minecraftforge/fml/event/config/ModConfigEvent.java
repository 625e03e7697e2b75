// Stands in for Forge's ModConfigEvent.
package net.minecraftforge.fml.event.config;

import net.minecraftforge.fml.config.ModConfig;

public class ModConfigEvent {

    private final ModConfig config;

    protected ModConfigEvent(ModConfig config) { this.config = config; }

    public ModConfig getConfig() { return config; }

    /** Posted when a config has been loaded. */
    public static class Loading extends ModConfigEvent {

        public Loading(ModConfig config) { super(config); }
    }
}
