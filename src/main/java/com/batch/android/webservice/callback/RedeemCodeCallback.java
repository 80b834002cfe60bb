/*
 * Bridges a code redemption web service reply to the app's BatchCodeListener for one code. The
 * constructor requires a runtime manager, the code and the listener. Both outcomes are posted
 * through RuntimeManager.dispatch instead of calling the listener directly, so the listener runs
 * wherever the manager runs dispatched tasks. Success is posted as an OfferRunnable that also
 * exposes the redeemed offer through getOffer.
 */
package com.batch.android.webservice.callback;

import com.batch.android.BatchCodeListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.Offer;
import com.batch.android.core.Logger;
import com.batch.android.runtime.OfferRunnable;
import com.batch.android.runtime.RuntimeManager;
import com.batch.android.webservice.listener.CodeListener;
import com.batch.android.webservice.listener.CodeResponse;

public final class RedeemCodeCallback implements CodeListener
{
    // Instance members
    private RuntimeManager runtimeManager;
    private String code;
    private BatchCodeListener listener;

    public RedeemCodeCallback(RuntimeManager runtimeManager, String code, BatchCodeListener listener)
    {
        // Check params
        if (runtimeManager == null)
        {
            // Rejecting nulls here means the dispatched runnables never meet a null manager, code
            // or listener later.
            throw new NullPointerException("runtimeManager==null");
        }
        if (code == null)
        {
            throw new NullPointerException("code==null");
        }
        if (listener == null)
        {
            throw new NullPointerException("listener==null");
        }

        // Continue construction
        this.runtimeManager = runtimeManager;
        this.code = code;
        this.listener = listener;
    }

    @Override
    public void onFailure(final FailReason reason, final CodeErrorInfo errorInfo)
    {
        // The boolean from dispatch is not checked on this path, so a refused failure callback is
        // dropped without any log.
        this.runtimeManager.dispatch(new Runnable() {

            @Override
            public void run()
            {
                listener.onRedeemCodeFailed(RedeemCodeCallback.this.code, reason, errorInfo);
            }
        });
    }

    @Override
    public void onResponse(final CodeResponse response)
    {
        // If we can't send our message to the local dispatcher, the response is ignored
        if (!this.runtimeManager.dispatch(new OfferRunnable() {

            @Override
            public Offer getOffer()
            {
                // Returns the same offer that run() passes to onRedeemCodeSuccess.
                return response.offer;
            }

            @Override
            public void run()
            {
                listener.onRedeemCodeSuccess(RedeemCodeCallback.this.code, response.offer);
            }
        }))
        {
            Logger.warning("Unlock WS response send fail");
        }
    }

}
