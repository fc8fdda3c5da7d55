/*
 * Holds the mod id, the display name and one shared SLF4J logger named after the display name.
 */
package org.prilefen.frozen_arsenal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Constants {
    public static final String MOD_ID = "frozen_arsenal";
    public static final String MOD_NAME = "FrozenArsenal";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);
}
