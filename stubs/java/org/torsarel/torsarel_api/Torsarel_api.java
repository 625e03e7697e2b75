// Stands in for Torsarel API's mod class.
package org.torsarel.torsarel_api;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

public class Torsarel_api {

    public static final Logger LOGGER = LogUtils.getLogger();

    public static boolean debug_mode = true;
    public static boolean dev_mode = true;

    private static final torsarel_api_main API = new torsarel_api_main();

    public static torsarel_api_main getAPI() { return API; }
}
