/*
 * Answers the shared code's platform questions on Forge: a fixed platform name, whether a mod id
 * is in Forge's mod list, and development mode as the inverse of FMLLoader's production flag.
 */
package org.prilefen.frozen_arsenal.platform;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLLoader;

import org.prilefen.frozen_arsenal.platform.services.IPlatformHelper;

public class ForgePlatformHelper implements IPlatformHelper {

    @Override
    public String getPlatformName() {
        return "Forge";
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        return !FMLLoader.isProduction();
    }
}
