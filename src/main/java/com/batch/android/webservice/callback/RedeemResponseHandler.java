/*
 * Applies a redeem web service reply in a fixed order: display offers are shown, pending offers
 * and then regular offers go to the offers module, general messages are shown from a task run by
 * the runtime manager, and finally the code's outcome is reported. The constructor requires a
 * non-null runtime manager. On failure, the code, if there is one, is marked as failed with no
 * error info.
 */
package com.batch.android.webservice.callback;

import com.batch.android.FailReason;
import com.batch.android.MessageDisplayer;
import com.batch.android.Offer;
import com.batch.android.core.RedeemStatus;
import com.batch.android.module.OffersModule;
import com.batch.android.runtime.RuntimeManager;
import com.batch.android.webservice.listener.RedeemListener;
import com.batch.android.webservice.RedeemResponse;

public final class RedeemResponseHandler implements RedeemListener
{
    // Instance members
    private RuntimeManager runtimeManager;

    public RedeemResponseHandler(RuntimeManager runtimeManager)
    {
        if (runtimeManager == null)
        {
            throw new NullPointerException("runtimeManager==null");
        }
        this.runtimeManager = runtimeManager;
    }

    @Override
    public void onFailure(FailReason reason, String code)
    {
        // A request without a code has nothing to report back, so its failure is dropped.
        if (code != null)
        {
            OffersModule.getInstance().codeFailed(code, reason, null);
        }
    }

    @Override
    public void onResponse(final RedeemResponse response)
    {
        // Are any offers to display?
        if (!response.displayOffers.isEmpty())
        {
            // Loop over offer to display to display them
            for (Offer offerToDisplay : response.displayOffers)
            {
                // Do the display
                this.runtimeManager.displayOffer(offerToDisplay);
            }
        }

        // Dispatch pending offers
        if (!response.pendingOffers.isEmpty())
        {
            // Pending offers are handled before the messages and the regular offers list.
            for (Offer offer : response.pendingOffers)
            {
                OffersModule.getInstance().handleOffer(offer);
            }
        }

        // Display messages
        if (response.hasMessages())
        {
            // Message display is handed to the runtime manager's execute rather than done inline;
            // response is final so the task can read it when it runs.
            this.runtimeManager.execute(new Runnable() {

                @Override
                public void run()
                {
                    MessageDisplayer.displayMessages(runtimeManager, response.messages);
                }

            });
        }

        // Handle offers
        for (Offer offer : response.offers)
        {
            OffersModule.getInstance().handleOffer(offer);
        }

        // If there is a code
        if (response.hasCode())
        {
            // Success
            if (response.status == RedeemStatus.SUCCESS)
            {
                // Success reports the code together with response.offer; every other status falls
                // through to the else branch.
                OffersModule.getInstance().codeRedeemed(response.code, response.offer);
            }
            else // Failure
            {
                // If we should display a message
                if (response.status == RedeemStatus.CONDITIONAL && response.hasConditionalMessages())
                {
                    // This runs only for CONDITIONAL with at least one conditional message; those
                    // messages are shown for the code and no failure is reported. Otherwise
                    // INVALID is reported as INVALID_CODE, and any other status, including
                    // CONDITIONAL without messages, as UNEXPECTED_ERROR with the reply's
                    // errorInfo.
                    this.runtimeManager.execute(new Runnable() {

                        @Override
                        public void run()
                        {
                            MessageDisplayer.displayCodeMessages(runtimeManager, response.code, response.conditionalMessages);
                        }

                    });
                }
                else
                {
                    // Report the failure
                    OffersModule.getInstance()
                            .codeFailed(response.code,
                                    response.status == RedeemStatus.INVALID ? FailReason.INVALID_CODE
                                            : FailReason.UNEXPECTED_ERROR, response.errorInfo);
                }
            }
        }
    }
}
