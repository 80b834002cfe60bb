// Stands in for the Batch SDK's QueryResponse: the server's action and its delays in ms.
package com.batch.android.query.response;

public class QueryResponse {

    public enum Action {
        OK,
        BUMP,
        RECHECK,
        RESEND
    }

    private final Action action;
    public long bumpDelay;
    public Long delay;

    public QueryResponse(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
