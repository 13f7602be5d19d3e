// Stand-in del juego (Minecraft 1.21.1): las características del juego.
package net.minecraft.world.flag;

public class FeatureFlags {
    public static final FeatureFlagSet DEFAULT_FLAGS = new FeatureFlagSet();
    public static final FeatureFlagSet VANILLA_SET = DEFAULT_FLAGS;
}
