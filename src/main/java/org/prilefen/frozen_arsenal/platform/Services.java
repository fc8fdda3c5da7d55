package org.prilefen.frozen_arsenal.platform;

import java.util.ServiceLoader;

import org.prilefen.frozen_arsenal.platform.services.IPlatformHelper;

/**
 * Loader services for the shared code, found through META-INF/services.
 */
public class Services {

    public static final IPlatformHelper PLATFORM = ServiceLoader.load(IPlatformHelper.class).findFirst()
            .orElseThrow(() -> new IllegalStateException("No IPlatformHelper in META-INF/services"));
}
