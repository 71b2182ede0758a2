package com.iab.omid.library.vungle.walking.a;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// Runs queued tasks one after another on a single thread
public class c implements b.a {

    private final ArrayDeque<b> I1I = new ArrayDeque<>();
    private b I丨L = null;
    private final BlockingQueue<Runnable> IL1Iii = new LinkedBlockingQueue();
    private final ThreadPoolExecutor ILil = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, IL1Iii);

    private void ILil() {
        this.I丨L = this.I1I.poll();
        b task = this.I丨L;
        if (task != null) {
            task.I1I(this.ILil);
        }
    }

    public void I1I(b task) {
        task.IL1Iii(this);
        this.I1I.add(task);
        if (this.I丨L == null) {
            ILil();
        }
    }

    @Override
    public void IL1Iii(b task) {
        this.I丨L = null;
        ILil();
    }
}
