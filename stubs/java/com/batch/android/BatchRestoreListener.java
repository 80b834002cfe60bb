// Stands in for the Batch SDK's BatchRestoreListener.
package com.batch.android;

import java.util.List;

public interface BatchRestoreListener {

    void onRestoreSucceed(List<Offer> offers);

    void onRestoreFailed(FailReason reason);
}
