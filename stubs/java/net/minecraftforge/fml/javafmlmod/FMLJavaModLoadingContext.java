// Stands in for Forge's FMLJavaModLoadingContext: the mod's event bus and its config registration.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class FMLJavaModLoadingContext {

    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();

    private final EventBus modEventBus = new EventBus();

    public static FMLJavaModLoadingContext get() { return INSTANCE; }

    public EventBus getModEventBus() { return modEventBus; }

    /** Forge loads the registered config and posts ModConfigEvent.Loading for it on the mod bus. */
    public void registerConfig(ModConfig config) {
        modEventBus.post(new ModConfigEvent.Loading(config));
    }
}
