package org.prilefen.frozen_arsenal;

import org.prilefen.frozen_arsenal.platform.Services;

/**
 * Start of the code shared by every loader. Modgenerator calls init once at mod load.
 */
public class CommonClass {

    public static void init() {
        Constants.LOG.info("{} loaded on {} in a {} environment",
                Constants.MOD_NAME, Services.PLATFORM.getPlatformName(), Services.PLATFORM.getEnvironmentName());
    }
}
