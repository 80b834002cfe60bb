// Stands in for the Batch SDK's OffersModule: keeps the offers and code outcomes it is handed; no
// offer or code unlocks anything.
package com.batch.android.module;

import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.Offer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OffersModule {

    private static final OffersModule instance = new OffersModule();

    public final List<Offer> handledOffers = new ArrayList<Offer>();
    public final Map<String, Offer> redeemedCodes = new HashMap<String, Offer>();
    public final Map<String, FailReason> failedCodes = new HashMap<String, FailReason>();

    public static OffersModule getInstance() {
        return instance;
    }

    public void handleOffer(Offer offer) {
        handledOffers.add(offer);
    }

    public void codeRedeemed(String code, Offer offer) {
        redeemedCodes.put(code, offer);
    }

    public void codeFailed(String code, FailReason reason, CodeErrorInfo errorInfo) {
        failedCodes.put(code, reason);
    }
}
