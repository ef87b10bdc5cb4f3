/*
 * Background task that drains log entries from a shared LogWriter queue and appends their
 * formatted text to a log file picked by Logger. It holds the queue's monitor for its whole run,
 * flushing and then waiting on the queue each time it is empty, so something must notify the queue
 * to wake it. setQueue has to be called before the task runs. When the current file reports full,
 * the task closes it and switches to a newly selected file.
 */
package de.zalriza.fundamentals.logger;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogWriterTask extends AsyncTask<Void,Void,Void> {
    private boolean finished = false;
    private volatile boolean paused = false;

    private LogWriter queue;

    void setQueue(LogWriter q) {
        queue = q;
    }

    boolean getPaused() {
        return paused;
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    protected Void doInBackground(Void... v) {
        File file = Logger.selectLogFile();
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file, true);

            // The monitor is held across the whole loop. wait() below releases it so other threads
            // can enqueue, then takes it back before the next dequeue.
            synchronized (queue) {
                while (true) {
                    LogEntry entry = queue.dequeue();

                    if (entry == null) {
                        // flush the writer before each wait. That means, there will be one flush before each block
                        // is written.
                        fileWriter.flush();

                        // Rotation is checked only when the queue is empty, so a burst of entries
                        // written together stays in one file.
                        if (Logger.isFull(file)) {
                            fileWriter.close();
                            file = Logger.selectLogFile();
                            fileWriter = new FileWriter(file, true);
                        }

                        queue.wait();
                    } else {
                        fileWriter.append(entry.format());
                    }

                    if (finished)
                        break;
                }
            }
        } catch (IOException | InterruptedException ex) {
            ErrorLogger.logError("LogWriterTask", ex);
            // On an I/O or interrupt failure the error is logged and the loop ends. The writer is
            // still closed in finally.
            paused = false;
        } finally {
            if (fileWriter != null)
                try {
                    fileWriter.close();
                } catch (IOException ioex) { }
        }
        return null;
    }
}
