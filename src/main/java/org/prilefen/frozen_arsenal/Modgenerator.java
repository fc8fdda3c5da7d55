/*
 * Forge loads this class as the mod entry point, and its constructor logs a greeting and then runs
 * the common setup before the display helper setup, in that order.
 */
package org.prilefen.frozen_arsenal;

import net.minecraftforge.fml.common.Mod;

import org.prilefen.frozen_arsenal.util.DisplayEntityHelper;

@Mod(Constants.MOD_ID)
public class Modgenerator {

    public Modgenerator() {
        Constants.LOG.info("Hello Forge world!");
        CommonClass.init();
        DisplayEntityHelper.init();
    }

}
