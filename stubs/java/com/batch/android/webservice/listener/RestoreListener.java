// Stands in for the Batch SDK's RestoreListener.
package com.batch.android.webservice.listener;

import com.batch.android.FailReason;

public interface RestoreListener {

    void onFailure(FailReason reason);

    void onResponse(RestoreResponse response);
}
