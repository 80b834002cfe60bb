// Stands in for the Batch SDK's QueryListener.
package com.batch.android.webservice.listener;

import com.batch.android.FailReason;
import com.batch.android.query.response.QueryResponse;

public interface QueryListener {

    void onFailure(FailReason reason);

    void onResponse(QueryResponse response);
}
