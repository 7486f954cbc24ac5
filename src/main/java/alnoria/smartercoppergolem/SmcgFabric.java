/*
 * Fabric initializer that only logs a startup message on load; MODID holds the mod's identifier
 * string.
 */
package alnoria.smartercoppergolem;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmcgFabric implements ModInitializer {
	
	public static final String MODID = "smartercoppergolem";
    public static final Logger LOGGER = LoggerFactory.getLogger(SmcgFabric.class);

	@Override
	public void onInitialize() {
        LOGGER.info("Smarter Copper Golems (Fabric) initialized!");
	}
}
