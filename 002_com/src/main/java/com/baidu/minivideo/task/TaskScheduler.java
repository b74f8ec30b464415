/*
 * Singleton that runs a provider's tasks for one phase, keeping only those whose process bits
 * overlap the mask. setup stores the mask and provider and must come before start. start first
 * queues a pool job that builds and dispatches the async list, then builds and runs the sync list
 * on the calling thread.
 */
package com.baidu.minivideo.task;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.baidu.searchbox.util.AsyncTaskAssistant;

import java.util.List;

@MainThread
public class TaskScheduler {

    private static TaskScheduler instance;
    /**
     * ~0 sets all bits (-1), so ANDed with any nonzero process mask it is nonzero and the task
     * runs everywhere.
     */
    public static final int PROCESS_ALL = ~0;
    /**
     * Bit 28 is kept well away from the low bits used by the named process types.
     */
    public static final int PROCESS_OTHER = 1 << 28;
    public static final int PROCESS_MAIN = 1 << 0;
    public static final int PROCESS_SWAN = 1 << 1;
    public static final int PROCESS_SWAN_APP = 1 << 2;
    public static final int PROCESS_MEDIA = 1 << 3;
    public static final int PROCESS_HELIOS = 1 << 4;

    /**
     * The phase numbers TaskProvider.getTasks switches on.
     */
    public static final int PHASE_PRIMARY = 1;
    public static final int PHASE_SECONDARY = 3;

    private TaskScheduler() {

    }

    public static TaskScheduler getInstance() {
        // Lazy creation with no lock, which fits the @MainThread annotation on the class.
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    private int processMask;
    private TaskProvider taskProvider;

    public void setup(int processMask, @NonNull TaskProvider taskProvider) {
        this.processMask = processMask;
        this.taskProvider = taskProvider;
    }

    /**
     * start Async tasks and Sync tasks of the phase.
     */
    public void start(final int phase) {
        // A mask that is zero or negative stops start. This includes PROCESS_ALL (-1), so only
        // positive masks such as the single bits from getProcessType get through.
        if (processMask <= 0 || taskProvider == null) {
            return;
        }
        // The async dispatch is queued first, so its tasks can run at the same time as the sync
        // tasks below.
        executeAsyncTasks(phase);
        executeSyncTasks(phase);
    }

    private void executeAsyncTasks(final int phase) {
        // The outer job builds the async list off the calling thread, then submits each matching
        // task as its own pool job, labelled with getName.
        AsyncTaskAssistant.executeOnThreadPool(
                new Runnable() {
                    @Override
                    public void run() {
                        List<Task2> tasks = taskProvider.getTasks(phase, true);
                        if (tasks != null) {
                            for (Task2 task : tasks) {
                                // Example: with mask PROCESS_SWAN (2), a PROCESS_MAIN (1) task
                                // gives 1 & 2 = 0 and is skipped, while a PROCESS_ALL task gives
                                // -1 & 2 = 2 and runs.
                                if ((task.getProcess() & processMask) != 0) {
                                    AsyncTaskAssistant.executeOnThreadPool(task, task.getName());
                                }
                            }
                        }
                    }
                },
                "startAsync");

    }

    private void executeSyncTasks(final int phase) {
        List<Task2> tasks = taskProvider.getTasks(phase, false);
        if (tasks != null) {
            for (Task2 task : tasks) {
                if ((task.getProcess() & processMask) != 0) {
                    // Runs inline with no try, so an exception from one sync task leaves start and
                    // the tasks after it never run.
                    task.run();
                }
            }
        }
    }

}
