/*
 * Holds one periodic job as a countdown: each call to breathe subtracts the elapsed milliseconds,
 * and when the countdown reaches zero or below it runs the Runnable, logs and swallows any
 * RuntimeException, and reloads the countdown with the period.
 */
package com.letv.tvos.statistics.task;

import com.letv.tvos.statistics.Logger;

public class BaseTask {
    public long timeLeftToRun; // ms
    public long period; // ms
    public Runnable task;

    public BaseTask(long period, Runnable task) {
        this.period = period;
        // Starting at 0 makes the first breathe call run the task at once.
        this.timeLeftToRun = 0;
        this.task = task;
    }

    public BaseTask(long timeLeftToRun, long period, Runnable task) {
        this.period = period;
        this.task = task;
        this.timeLeftToRun = timeLeftToRun;
    }

    public void breathe(int breatheTime) {
        Logger.i("BaseTask","===breathe==timeLeftToRun===="+timeLeftToRun+"  breatheTime = "+breatheTime+" period "+period+"  task: "+task);
        timeLeftToRun -= breatheTime;
        if (timeLeftToRun <= 0) {
            if (task != null) {
                Logger.i("BaseTask","===task.run()==="+task);
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Logger.i("BaseTask","===task.run() threw==="+task+"  "+e);
                }
            }
            timeLeftToRun = period;
        }
    }
}
