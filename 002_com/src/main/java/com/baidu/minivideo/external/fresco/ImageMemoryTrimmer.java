/*
 * Collects the MemoryTrimmables that Fresco registers through trimmableRegistry into a static
 * list, and turns an integer level into trim actions on the pipeline. Level 60 and above clears
 * the pipeline's memory caches outright. Levels from 40 up to 59, and exactly 15, trim each
 * registered trimmable with a background or foreground low-memory type. All other levels do
 * nothing. resumePipeline restarts the image pipeline only if it is paused.
 */
package com.baidu.minivideo.external.fresco;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.List;

public class ImageMemoryTrimmer {

    /**
     * A plain ArrayList with no locking, so registering and trimming on different threads is not
     * coordinated. A trimmable registered twice stays twice, and remove drops only the first
     * match.
     */
    private static List<MemoryTrimmable> trimmables = new ArrayList<MemoryTrimmable>();

    public static MemoryTrimmableRegistry trimmableRegistry = new MemoryTrimmableRegistry() {
        @Override
        public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
            trimmables.add(trimmable);
        }

        @Override
        public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
            trimmables.remove(trimmable);
        }
    };

    public static void resumePipeline() {
        if (Fresco.getImagePipeline().isPaused()) {
            Fresco.getImagePipeline().resume();
        }
    }

    public static void trimMemory(int level) {
        try {
            // Example: level 80 clears the caches here. Level 40 trims with the background type,
            // level 15 trims with the foreground type, and level 20 gets no type, so it returns
            // without doing anything.
            if (level >= 60) {
                Fresco.getImagePipeline().clearMemoryCaches();
            } else {
                MemoryTrimType trimType = getTrimType(level);
                if (trimType == null) {
                    return;
                }
                List<MemoryTrimmable> trimmables = getTrimmables();
                if (trimmables != null && trimmables.size() > 0) {
                    for (MemoryTrimmable trimmable : trimmables) {
                        trimmable.trim(trimType);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from Fresco or from a trimmable is printed and swallowed. A throwing
            // trimmable stops the loop for the rest of the list, but the caller never sees the
            // error.
            e.printStackTrace();
        }
    }

    private static MemoryTrimType getTrimType(int level) {
        MemoryTrimType trimType = null;
        // Checked before the level 15 case, so every level of 40 or more that reaches this method
        // maps to the background type.
        if (level >= 40) {
            trimType = MemoryTrimType.OnSystemLowMemoryWhileAppInBackground;
        } else if (level == 15) {
            trimType = MemoryTrimType.OnSystemLowMemoryWhileAppInForeground;
        }
        return trimType;
    }

    private static List<MemoryTrimmable> getTrimmables() {
        return trimmables;
    }

}
