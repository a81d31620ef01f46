package com.quarevel.lib.cache;

import android.os.AsyncTask;
import android.os.Build;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import com.quarevel.lib.loader.CachingLoadTask;
import com.quarevel.lib.loader.ResultListener;
import com.quarevel.lib.loader.StreamParser;
import com.quarevel.lib.util.Logger;

public final class TaskExecutor
{
    protected ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
    protected ArrayList<Object> pending = new ArrayList<Object>();
    protected ArrayList<CachingLoadTask> requestTasks = new ArrayList<CachingLoadTask>();

    public static TaskExecutor instance;

    /**
     * Returns null without starting anything when url is null; otherwise the task is tracked in
     * requestTasks until a later request finds it finished.
     */
    public final CachingLoadTask startRequest(String url, ResultListener listener, StreamParser streamParser)
    {
        if (url == null)
        {
            Logger.logInfo("ActivityParrent: trying to execute request task with null url");
            return null;
        }

        CachingLoadTask task = new CachingLoadTask(listener, streamParser);
        // Tasks that have finished are dropped here, so the list does not grow with every request.
        for (int i = requestTasks.size() - 1; i >= 0; i--)
        {
            if (requestTasks.get(i).getStatus() == AsyncTask.Status.FINISHED)
            {
                requestTasks.remove(i);
            }
        }
        requestTasks.add(task);
        // Before Honeycomb, execute already runs tasks in parallel; later versions run them one at
        // a time unless given a pool, so the four-thread pool is passed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {
            task.execute(url);
        }
        else
        {
            task.executeOnExecutor(executor, url);
        }
        return task;
    }
}
