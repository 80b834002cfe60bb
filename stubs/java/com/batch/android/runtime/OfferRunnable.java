// Stands in for the Batch SDK's OfferRunnable: a runnable about an offer.
package com.batch.android.runtime;

import com.batch.android.Offer;

public interface OfferRunnable extends Runnable {

    Offer getOffer();
}
