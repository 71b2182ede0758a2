/*
 * Runs walking tasks one at a time, in the order they were enqueued. Each task gets this queue as
 * its callback. When a task reports completion, the next pending task is started on a one-thread
 * executor, so a task's body never overlaps the next task's.
 */
package com.iab.omid.library.adcolony.walking.tasks;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue implements WalkingTask.TaskCallback {

    private final ArrayDeque<WalkingTask> pendingTasks = new ArrayDeque<>();
    private final ThreadPoolExecutor executor;
    private WalkingTask currentTask = null;

    public TaskQueue() {
        // One core thread and one maximum thread, so at most one task body runs on this executor
        // at a time.
        int maxCapacity = 1;
        long keepAlive = 1;
        TimeUnit timeUnit = TimeUnit.SECONDS;
        BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        executor = new ThreadPoolExecutor(
                maxCapacity,
                maxCapacity,
                keepAlive,
                timeUnit,
                queue
        );
    }

    private void runNext() {
        currentTask = pendingTasks.poll();
        if (currentTask != null) {
            currentTask.runOnExecutor(executor);
        }
    }

    public void enqueue(WalkingTask task) {
        task.setCallback(this);
        pendingTasks.add(task);

        // A task starts here only when none is in flight; otherwise onTaskFinished starts it once
        // the current task reports back.
        if (currentTask == null) {
            runNext();
        }
    }

    @Override
    public void onTaskFinished(WalkingTask task) {
        // Cleared before polling so that, if the deque is empty, a later enqueue sees no task in
        // flight and starts its task at once.
        currentTask = null;
        runNext();
    }

}
