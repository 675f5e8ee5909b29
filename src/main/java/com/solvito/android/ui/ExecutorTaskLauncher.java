/*
 * Runs a BackgroundTask on the given ExecutorService and hands its result to the Handler's thread.
 * onPreExecute and doInBackground both run on the executor's worker thread, in that order; only
 * onPostExecute is posted through the Handler, and it receives whatever doInBackground returned.
 */
package com.solvito.android.ui;

import android.os.Handler;

import java.util.concurrent.ExecutorService;

import unnamed.BackgroundTask;
import unnamed.TaskExecutor;

final class ExecutorTaskLauncher implements TaskExecutor {

    final ExecutorService executor;
    final Handler handler;

    ExecutorTaskLauncher(ExecutorService executor, Handler handler) {
        this.executor = executor;
        this.handler = handler;
    }

    @Override
    public final void execute(final BackgroundTask task, final Object... args) {
        executor.execute(new Runnable() {

            @Override
            public final void run() {
                task.onPreExecute();

                // The varargs passed to execute reach doInBackground unchanged.
                final Object result = task.doInBackground(args);

                // Deliver the result on the handler's thread
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        task.onPostExecute(result);
                    }
                });

            }
        });
    }
}
