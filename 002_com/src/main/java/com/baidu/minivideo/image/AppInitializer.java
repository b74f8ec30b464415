/*
 * A single instance that starts Fresco at most once. It relies on both its own flag and Fresco's
 * own state.
 */
package com.baidu.minivideo.image;

import com.baidu.minivideo.external.fresco.ImagePipelineConfigs;
import com.baidu.minivideo.task.Application;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Starts Fresco once, with the app's image pipeline settings.
 */
public class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();

    private boolean initialized;

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize() {
        // Also counts Fresco started elsewhere as done, and synchronized keeps two callers from
        // both starting it.
        if (initialized || Fresco.hasBeenInitialized()) {
            initialized = true;
            return;
        }
        Application app = Application.getInstance();
        Fresco.initialize(app, ImagePipelineConfigs.buildImagePipelineConfig(app));
        // Set only after Fresco.initialize returns, so if it throws, a later call tries again.
        initialized = true;
    }
}
