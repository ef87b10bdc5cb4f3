package de.zalriza.fundamentals.logger;

import android.os.AsyncTask;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Queue of pending log entries, processed by a {@link LogWriterTask} that is started on the first entry.
 */
public class LogWriter {

    private final Queue<LogEntry> pending = new ArrayDeque<>(32);
    private LogWriterTask worker;

    public LogWriter(final LogWriterTask worker) {
        this.worker = worker;
        this.worker.setQueue(this);
    }

    private void startWorkerIfIdle() {
        // The paused flag marks the worker as already started. An AsyncTask can execute only once,
        // so a worker that ended on an error is replaced by a new one.
        if (!worker.getPaused()){
            if (worker.getStatus() != AsyncTask.Status.PENDING) {
                worker = new LogWriterTask();
                worker.setQueue(this);
            }
            worker.setPaused(true);
            worker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public synchronized void enqueue(final LogEntry logEntry) {
        startWorkerIfIdle();
        synchronized (pending) {
            pending.add(logEntry);
            // Wakes a thread waiting on this LogWriter's monitor, which the synchronized method
            // holds.
            notify();
        }
    }

    /**
     * Waits until the worker has taken every pending entry, at most timeoutMillis. Holding this
     * monitor with nothing pending means the worker waits after its flush, so all is in the file.
     */
    public synchronized void drain(final long timeoutMillis) throws InterruptedException {
        final long end = System.currentTimeMillis() + timeoutMillis;
        while (!pending.isEmpty() && System.currentTimeMillis() < end) {
            // wakes the worker, which may wait on this monitor beside us
            notifyAll();
            wait(50);
        }
    }

    public synchronized LogEntry dequeue() {
        synchronized (pending) {
            // Returns null when no entry is pending.
            return pending.poll();
        }
    }
}
