/*
 * Handles the offers web service reply by passing each returned offer, in order, to the shared
 * offers module; on failure it only logs the reason, and nothing is retried or kept.
 */
package com.batch.android.webservice.callback;

import com.batch.android.FailReason;
import com.batch.android.Offer;
import com.batch.android.core.Logger;
import com.batch.android.module.OffersModule;
import com.batch.android.webservice.listener.OffersListener;
import com.batch.android.webservice.listener.OffersResponse;

public final class OffersResponseCallback implements OffersListener
{
    /*
     * Drop mecanism strategy : None
     * If the call fails for any reason, we drop everything
     */

    // Constructor

    public OffersResponseCallback()
    {
    }

    @Override
    public void onFailure(FailReason reason)
    {
        Logger.error("Error on callback WS : " + reason.toString());
    }

    @Override
    public void onResponse(OffersResponse response)
    {
        // Offers are handed over one by one on the calling thread; an empty list does nothing.
        for (Offer offer : response.offers)
        {
            OffersModule.getInstance().handleOffer(offer);
        }
    }
}
