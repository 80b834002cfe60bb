/*
 * Relays the result of a restore web service call to the app's BatchRestoreListener. The failure
 * reason and the success result are both posted through RuntimeManager.dispatch. The constructor
 * rejects a null manager or listener so those tasks can run.
 */
package com.batch.android.webservice.callback;

import com.batch.android.BatchRestoreListener;
import com.batch.android.FailReason;
import com.batch.android.core.Logger;
import com.batch.android.runtime.RuntimeManager;
import com.batch.android.webservice.listener.RestoreListener;
import com.batch.android.webservice.listener.RestoreResponse;

/**
 * Restore WebService call callback
 */
public final class RestoreCallback implements RestoreListener
{
    // Instance members
    private RuntimeManager runtimeManager;
    private BatchRestoreListener listener;

    // Constructor
    public RestoreCallback(RuntimeManager runtimeManager, BatchRestoreListener listener)
    {
        // Check params
        if (runtimeManager == null)
        {
            throw new NullPointerException("runtimeManager==null");
        }
        if (listener == null)
        {
            throw new NullPointerException("listener==null");
        }

        // Continue construction
        this.runtimeManager = runtimeManager;
        this.listener = listener;
    }

    @Override
    public void onFailure(final FailReason reason)
    {
        // The dispatch result is ignored here, so a refused failure callback is dropped without a
        // log.
        this.runtimeManager.dispatch(new Runnable() {
            @Override
            public void run()
            {
                listener.onRestoreFailed(reason);
            }
        });
    }

    @Override
    public void onResponse(final RestoreResponse response)
    {
        // If we can't send our message to the local dispatcher, the response is ignored
        Runnable r = new Runnable() {
            @Override
            public void run()
            {
                // response.result is read when the task runs, not when it is built.
                listener.onRestoreSucceed(response.result);
            }
        };

        // dispatch returns false when the task is not accepted; the listener then gets neither
        // callback, and the lost success is only logged.
        if (!this.runtimeManager.dispatch(r))
        {
            Logger.log(false, "Unable to call restore listener due to Batch stop, restore has fail");
        }
    }

}
