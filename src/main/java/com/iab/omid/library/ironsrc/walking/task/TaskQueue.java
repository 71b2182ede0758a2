/*
 * Runs BaseTasks one at a time in enqueue order on a one-thread executor. A task starts only when
 * none is running, and each task's completion callback clears runningTask and starts the next
 * pending one.
 */
package com.iab.omid.library.ironsrc.walking.task;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue implements BaseTask.TaskCallback {
    private final ArrayDeque<BaseTask> pendingTasks = new ArrayDeque<>();
    private BaseTask runningTask = null;
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, workQueue);

    private void runNext() {
        this.runningTask = this.pendingTasks.poll();
        BaseTask task = this.runningTask;
        if (task != null) {
            task.executeOn(executor);
        }
    }

    public void enqueue(BaseTask task) {
        task.setListener(this);
        pendingTasks.add(task);
        // Example: task A, enqueued while the queue is idle, starts at once; task B, enqueued
        // while A runs, waits until A's onTaskComplete polls it.
        if (runningTask == null) {
            runNext();
        }
    }

    @Override
    public void onTaskComplete(BaseTask completed) {
        runningTask = null;
        runNext();
    }
}
