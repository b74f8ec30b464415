/*
 * Base class for startup tasks: run() just calls execute(), and getProcess() defaults to
 * PROCESS_ALL, a mask whose bits match every process type.
 */
package com.baidu.minivideo.task;

public abstract class Task2 implements Runnable {

    @Override
    public void run() {
        execute();
    }

    public abstract void execute();

    public abstract String getName();

    public int getProcess() {
        return TaskScheduler.PROCESS_ALL;
    }
}
