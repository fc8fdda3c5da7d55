// Stand-in for Forge 55, which no registry here serves: only what FrozenArsenal calls.
package net.minecraftforge.fml.loading;

public final class FMLLoader {
    private FMLLoader() {}

    /**
     * Mods load here from the classpath, as in a development run, never from a production install.
     */
    public static boolean isProduction() {
        return false;
    }
}
