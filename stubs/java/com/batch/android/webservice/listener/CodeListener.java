// Stands in for the Batch SDK's CodeListener.
package com.batch.android.webservice.listener;

import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;

public interface CodeListener {

    void onFailure(FailReason reason, CodeErrorInfo errorInfo);

    void onResponse(CodeResponse response);
}
