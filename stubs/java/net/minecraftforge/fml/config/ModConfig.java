// Stands in for Forge's ModConfig: a mod's config file.
package net.minecraftforge.fml.config;

public class ModConfig {

    private final String modId;

    public ModConfig(String modId) { this.modId = modId; }

    public String getModId() { return modId; }
}
