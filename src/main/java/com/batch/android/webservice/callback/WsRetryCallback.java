/*
 * Decides when the sync module next contacts the server, based on the action in a query reply. A
 * failed request always schedules a retry after the 15 second default. OK schedules nothing; BUMP,
 * RECHECK and RESEND schedule their own calls. Any case that clears scheduleSync falls back to the
 * default retry at the end.
 */
package com.batch.android.webservice.callback;

import com.batch.android.FailReason;
import com.batch.android.module.SyncModule;
import com.batch.android.query.response.QueryResponse;
import com.batch.android.webservice.listener.QueryListener;

public class WsRetryCallback implements QueryListener
{
    /**
     * Default retry delay
     */
    private static final long DEFAULT_RETRY_DELAY = 15 * 1000;

    /*
     * Drop mecanism strategy : None
     * If the request fails, we retry later
     */

    @Override
    public void onFailure(FailReason reason)
    {
        SyncModule.getInstance().scheduleRetry(DEFAULT_RETRY_DELAY);
    }

    @Override
    public void onResponse(QueryResponse response)
    {
        boolean scheduleSync = true;
        switch (response.getAction())
        {
            // Nothing to do
            case OK:
                break;

            // Scheduling requested with bump
            case BUMP:
                // A bump delay of zero or less is not scheduled; clearing scheduleSync makes the
                // end of the method schedule the default retry instead.
                if (response.bumpDelay > 0)
                {
                    SyncModule.getInstance().scheduleBump(response.bumpDelay);
                }
                else
                {
                    scheduleSync = false;
                }

                break;

            // Scheduling requested
            case RECHECK:
                // Example: a null delay gives 15000 ms, -5 gives 0, and 3000 stays 3000.
                Long delay = response.delay;
                if (delay == null)
                    delay = DEFAULT_RETRY_DELAY;

                if (delay < 0)
                    delay = 0l;

                SyncModule.getInstance().scheduleRetry(delay);
                break;

            // Resend requested
            case RESEND:
                Long resendDelay = response.delay;
                // Unlike RECHECK, a missing resend delay means resending at once (0) rather than
                // after the default delay.
                if (resendDelay == null || resendDelay < 0)
                    resendDelay = 0l;

                SyncModule.getInstance().scheduleResend(resendDelay);
                break;

            // Anything else : retry later with the default delay
            default:
                scheduleSync = false;
                break;
        }

        if (!scheduleSync)
        {
            SyncModule.getInstance().scheduleRetry(DEFAULT_RETRY_DELAY);
        }
    }
}
