// Stands in for the Batch SDK's RuntimeManager: runs what it is given to dispatch or execute, and
// keeps the offers it is asked to display.
package com.batch.android.runtime;

import com.batch.android.Offer;

import java.util.ArrayList;
import java.util.List;

public class RuntimeManager {

    public final List<Offer> displayedOffers = new ArrayList<Offer>();

    /** Always accepted: the runnable runs at once. */
    public boolean dispatch(Runnable runnable) {
        runnable.run();
        return true;
    }

    public void execute(Runnable runnable) {
        runnable.run();
    }

    public void displayOffer(Offer offer) {
        displayedOffers.add(offer);
    }
}
