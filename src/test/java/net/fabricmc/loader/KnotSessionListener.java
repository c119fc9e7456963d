package net.fabricmc.loader;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.platform.launcher.*;

// Loads the tests through the loader, which applies the mixins
public class KnotSessionListener implements LauncherSessionListener {
    /**
     * Runs before discovery, so test classes are loaded through FabricLoader.
     */
    public void launcherSessionOpened(LauncherSession session) {
        Thread.currentThread().setContextClassLoader(FabricLoader.getInstance());
    }
}
