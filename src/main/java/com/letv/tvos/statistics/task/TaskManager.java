/*
 * Drives every registered BaseTask countdown from one background thread. getInstance creates the
 * single manager on first use and starts a one-thread scheduled executor. Every 20 seconds after
 * the previous pass ends, that executor gives each task PERIOD milliseconds of elapsed time.
 * Registering and unregistering lock on the task list, and each pass walks a copy, so the list can
 * change while tasks run. stop shuts the executor down.
 */
package com.letv.tvos.statistics.task;

import android.util.Log;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskManager {
    private static final String TAG = "TaskManager";
    private static final int PERIOD = 20 * 1000; // 单位:ms
    private static TaskManager instance;
    private LinkedList<BaseTask> taskList = new LinkedList<BaseTask>();
    private Timer timer;
    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;

    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
            instance.start();
        }
        return instance;
    }

    private void start() {
        scheduledThreadPoolExecutor= new ScheduledThreadPoolExecutor(1);
        // With an initial delay of 0 the first pass runs at once, and tasks only advance in 20 s
        // steps. For example, a period of 30000 is reloaded after a run, drops to 10000 on the
        // next pass and to -10000 on the one after, so it runs every 40 s.
        scheduledThreadPoolExecutor.scheduleWithFixedDelay(new TaskRunnable(), 0, PERIOD, TimeUnit.MILLISECONDS);
    }

    public BaseTask registerTask(long period, Runnable task) {
        BaseTask baseTask = new BaseTask(period, task);
        synchronized (taskList) {
            taskList.add(baseTask);
        }
        return baseTask;
    }

    public BaseTask registerTask(long timeLeftToRun, long period, Runnable task) {
        BaseTask baseTask = new BaseTask(timeLeftToRun, period, task);
        synchronized (taskList) {
            taskList.add(baseTask);
        }
        return baseTask;
    }

    public void unRegisterTask(BaseTask task) {
        synchronized (taskList) {
            taskList.remove(task);
        }
    }

    /**
     * Copying under the lock lets the pass run tasks without holding it; a task unregistered
     * during a pass can still be breathed in that pass.
     */
    private BaseTask[] snapshotTasks() {
        synchronized (taskList) {
            return taskList.toArray(new BaseTask[0]);
        }
    }

    public void stop() {
      if(timer!=null){
          timer.cancel();
          timer=null;
      }
      if(scheduledThreadPoolExecutor!=null){
          // shutdownNow interrupts a pass in progress and cancels the repeating schedule.
          scheduledThreadPoolExecutor.shutdownNow();
          scheduledThreadPoolExecutor=null;
      }

    }

    private class TaskRunnable implements Runnable {
        @Override
        public void run() {
            Log.i(TAG, "=TaskRunnable=taskList==" + taskList.size());
            for (BaseTask task : snapshotTasks()) {
                task.breathe(PERIOD);
            }
        }
    }

    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            Log.i(TAG, "==taskList==" + taskList.size());
            for (BaseTask task : taskList) {
                task.breathe(PERIOD);
            }
        }

    }
}
