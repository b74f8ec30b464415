/*
 * Checks that TaskScheduler, once set up for the main process with a provider, runs a phase's sync
 * tasks on the calling thread in list order, runs its async tasks on another thread, and skips
 * tasks bound to another process. Step adds each run to the shared RAN list, tagging it by whether
 * the running thread's name matches the task's own name. It also counts down an optional latch so
 * the test can wait for async work. The provider returns null for the secondary phase, so starting
 * that phase must add nothing.
 */
package com.baidu.minivideo.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Sync tasks run in list order on the caller, async ones on the pool, other processes' skipped. */
public class TaskSchedulerTest {

    /**
     * Synchronized because the async step adds to it from a pool thread while the test thread
     * reads it. It is static, so it keeps its entries for the life of the class.
     */
    private static final List<String> RAN = Collections.synchronizedList(new ArrayList<String>());

    private static class Step extends Task2 {
        final String name;
        final int process;
        final CountDownLatch done;

        Step(String name, int process, CountDownLatch done) {
            this.name = name;
            this.process = process;
            this.done = done;
        }

        @Override
        public void execute() {
            // "@pool" is recorded only when the current thread's name equals the task name, the
            // test's sign that the scheduler ran it on its own thread. Any other thread counts as
            // the caller.
            RAN.add(name + (Thread.currentThread().getName().equals(name) ? "@pool" : "@caller"));
            if (done != null) {
                done.countDown();
            }
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int getProcess() {
            return process;
        }
    }

    @Test
    public void startRunsThePhaseForTheProcess() throws Exception {
        final CountDownLatch async = new CountDownLatch(1);
        TaskScheduler.getInstance().setup(TaskScheduler.PROCESS_MAIN, new TaskProvider() {
            @Override
            public List<Task2> createPrimaryTasks(boolean isAsync) {
                if (isAsync) {
                    return Arrays.<Task2>asList(new Step("bg", TaskScheduler.PROCESS_MAIN, async));
                }
                return Arrays.<Task2>asList(new Step("a", TaskScheduler.PROCESS_ALL, null),
                        new Step("swan", TaskScheduler.PROCESS_SWAN, null),
                        new Step("b", TaskScheduler.PROCESS_MAIN, null));
            }

            @Override
            public List<Task2> createSecondaryTasks(boolean isAsync) {
                return null;
            }
        });
        TaskScheduler.getInstance().start(TaskScheduler.PHASE_PRIMARY);
        // Waits up to 5 s for the async step. Without this wait, "bg@pool" could arrive after the
        // order check and break it.
        assertTrue(async.await(5, TimeUnit.SECONDS));
        assertTrue(RAN.contains("bg@pool"));
        // Removing the async entry leaves only the sync ones, whose order is fixed: "a"
        // (PROCESS_ALL) then "b" (PROCESS_MAIN). "swan" is absent because it is bound to
        // PROCESS_SWAN.
        RAN.remove("bg@pool");
        assertEquals(Arrays.asList("a@caller", "b@caller"), RAN);
        TaskScheduler.getInstance().start(TaskScheduler.PHASE_SECONDARY);
        // createSecondaryTasks returns null for both modes, so RAN keeps exactly its two sync
        // entries.
        assertEquals(2, RAN.size());
    }
}
