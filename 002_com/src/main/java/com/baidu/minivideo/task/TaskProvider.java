/*
 * Maps a scheduler phase to the subclass method that builds its task list; the async flag is
 * passed through unchanged.
 */
package com.baidu.minivideo.task;

import java.util.List;

public abstract class TaskProvider {

    public List<Task2> getTasks(int phase, boolean async) {
        switch (phase) {
            case TaskScheduler.PHASE_PRIMARY:
                return createPrimaryTasks(async);
            case TaskScheduler.PHASE_SECONDARY:
                return createSecondaryTasks(async);
            // Any other phase, for example 2, gives null, which TaskScheduler treats as nothing to
            // run.
            default:
                return null;
        }
    }

    public abstract List<Task2> createPrimaryTasks(boolean async);

    public abstract List<Task2> createSecondaryTasks(boolean async);
}
