/*
 * Runs tasks one at a time. enqueue adds a task to a deque and starts it only when none is
 * running. Each completion callback clears the running slot and starts the next task. All work
 * goes to a one-thread executor, so at most one task runs at once.
 */
package com.iab.omid.library.vungle.walking.a;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// Runs queued tasks one after another on a single thread
public class c implements b.a {

    private final ArrayDeque<b> pendingTasks = new ArrayDeque<>();
    /**
     * Null means idle, and enqueue reads it to decide whether to start work.
     */
    private b runningTask = null;
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, workQueue);

    private void runNext() {
        // On an empty deque poll returns null, which leaves runningTask null, so the next enqueue
        // restarts the chain.
        this.runningTask = this.pendingTasks.poll();
        b task = this.runningTask;
        if (task != null) {
            task.executeOn(this.executor);
        }
    }

    public void enqueue(b task) {
        // Registering this queue as the listener is what makes a finished task trigger runNext.
        task.setListener(this);
        this.pendingTasks.add(task);
        if (this.runningTask == null) {
            runNext();
        }
    }

    @Override
    public void onTaskComplete(b task) {
        this.runningTask = null;
        runNext();
    }
}
