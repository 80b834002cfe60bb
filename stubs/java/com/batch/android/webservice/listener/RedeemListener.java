// Stands in for the Batch SDK's RedeemListener.
package com.batch.android.webservice.listener;

import com.batch.android.FailReason;
import com.batch.android.webservice.RedeemResponse;

public interface RedeemListener {

    void onFailure(FailReason reason, String code);

    void onResponse(RedeemResponse response);
}
