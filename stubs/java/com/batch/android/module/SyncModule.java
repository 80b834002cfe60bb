// Stands in for the Batch SDK's SyncModule: keeps the last delay of each kind it is asked to
// schedule; no sync is run.
package com.batch.android.module;

public class SyncModule {

    private static final SyncModule instance = new SyncModule();

    public Long retryDelay;
    public Long bumpDelay;
    public Long resendDelay;

    public static SyncModule getInstance() {
        return instance;
    }

    public void scheduleRetry(long delay) {
        retryDelay = delay;
    }

    public void scheduleBump(long delay) {
        bumpDelay = delay;
    }

    public void scheduleResend(long delay) {
        resendDelay = delay;
    }
}
