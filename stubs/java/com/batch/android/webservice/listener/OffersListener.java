// Stands in for the Batch SDK's OffersListener.
package com.batch.android.webservice.listener;

import com.batch.android.FailReason;

public interface OffersListener {

    void onFailure(FailReason reason);

    void onResponse(OffersResponse response);
}
