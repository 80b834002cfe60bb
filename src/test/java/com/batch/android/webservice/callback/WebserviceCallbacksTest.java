/*
 * Tests the web service callbacks: offers replies, code redemption, restore, redeem responses and
 * sync retry scheduling. Each test checks results through lists and fields the modules record,
 * such as handled offers, redeemed and failed codes, displayed messages and the sync delays. The
 * modules are singletons, so @Before clears them for every test, and the sync helper clears them
 * again between cases. Listener calls are collected in heard, in order, so a single assertion
 * checks both which callbacks ran and in what order.
 */
package com.batch.android.webservice.callback;

import com.batch.android.BatchCodeListener;
import com.batch.android.BatchRestoreListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.MessageDisplayer;
import com.batch.android.Offer;
import com.batch.android.core.Message;
import com.batch.android.core.RedeemStatus;
import com.batch.android.module.OffersModule;
import com.batch.android.module.SyncModule;
import com.batch.android.query.response.QueryResponse;
import com.batch.android.runtime.RuntimeManager;
import com.batch.android.webservice.RedeemResponse;
import com.batch.android.webservice.listener.CodeResponse;
import com.batch.android.webservice.listener.OffersResponse;
import com.batch.android.webservice.listener.RestoreResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebserviceCallbacksTest {

    /**
     * A singleton whose recorded lists outlive each test; clear() empties them.
     */
    private final OffersModule offers = OffersModule.getInstance();
    private final SyncModule sync = SyncModule.getInstance();
    /**
     * JUnit makes a new test instance for every test method, so every test gets a fresh
     * RuntimeManager.
     */
    private final RuntimeManager runtime = new RuntimeManager();
    /**
     * Collects listener arguments in call order.
     */
    private final List<Object> heard = new ArrayList<Object>();

    @Before
    public void clear() {
        offers.handledOffers.clear();
        offers.redeemedCodes.clear();
        offers.failedCodes.clear();
        MessageDisplayer.displayed.clear();
        // A chained assignment that sets all three delays to null at once.
        sync.retryDelay = sync.bumpDelay = sync.resendDelay = null;
    }

    /** Offers of a reply go to the module in order; a redeemed code and a restore reach their listeners. */
    @Test
    public void offersCodesAndRestoreReachTheirListeners() {
        Offer a = new Offer(), b = new Offer();
        OffersResponse reply = new OffersResponse();
        reply.offers = Arrays.asList(a, b);
        new OffersResponseCallback().onResponse(reply);
        // Compares whole lists, which checks the order of offers as well as their count.
        assertEquals(Arrays.asList(a, b), offers.handledOffers);

        BatchCodeListener codeListener = new BatchCodeListener() {
            public void onRedeemCodeSuccess(String code, Offer offer) {
                heard.addAll(Arrays.asList(code, offer));
            }

            public void onRedeemCodeFailed(String code, FailReason reason, CodeErrorInfo errorInfo) {
                heard.addAll(Arrays.asList(code, reason, errorInfo));
            }
        };
        CodeResponse code = new CodeResponse();
        code.offer = a;
        CodeErrorInfo info = new CodeErrorInfo();
        new RedeemCodeCallback(runtime, "PROMO", codeListener).onResponse(code);
        new RedeemCodeCallback(runtime, "BAD", codeListener).onFailure(FailReason.INVALID_CODE, info);
        // A success appends the code and the offer, and a failure appends the code, the reason and
        // the error info. The five entries therefore show that each callback reached the matching
        // listener method once, in the order called.
        assertEquals(Arrays.asList("PROMO", a, "BAD", FailReason.INVALID_CODE, info), heard);

        // Emptied so the restore assertion sees only restore calls.
        heard.clear();
        BatchRestoreListener restoreListener = new BatchRestoreListener() {
            public void onRestoreSucceed(List<Offer> restored) {
                heard.add(restored);
            }

            public void onRestoreFailed(FailReason reason) {
                heard.add(reason);
            }
        };
        RestoreResponse restored = new RestoreResponse();
        restored.result.add(b);
        new RestoreCallback(runtime, restoreListener).onResponse(restored);
        new RestoreCallback(runtime, restoreListener).onFailure(FailReason.UNEXPECTED_ERROR);
        assertEquals(Arrays.asList(restored.result, FailReason.UNEXPECTED_ERROR), heard);
    }

    /** A redeem reply shows its offers, handles pending then regular offers, shows messages, then reports the code. */
    @Test
    public void redeemResponseAppliesEverything() {
        Offer shown = new Offer(), pending = new Offer(), regular = new Offer(), won = new Offer();
        Message hello = new Message("hello");
        RedeemResponse reply = new RedeemResponse("PROMO");
        reply.displayOffers.add(shown);
        reply.pendingOffers.add(pending);
        reply.offers.add(regular);
        reply.messages.add(hello);
        reply.status = RedeemStatus.SUCCESS;
        reply.offer = won;
        new RedeemResponseHandler(runtime).onResponse(reply);
        assertEquals(Collections.singletonList(shown), runtime.displayedOffers);
        // Pending offers are handled before regular ones; the displayed offer goes to the runtime,
        // not to the module.
        assertEquals(Arrays.asList(pending, regular), offers.handledOffers);
        assertEquals(Collections.singletonList(hello), MessageDisplayer.displayed);
        // The code maps to the reply's own offer, not to any of the offers shown or handled.
        assertEquals(won, offers.redeemedCodes.get("PROMO"));
        assertTrue(offers.failedCodes.isEmpty());
    }

    /** The code's outcome: conditional with messages shows them, else a failure by status; no code, no report. */
    @Test
    public void redeemOutcomes() {
        // One handler serves every response, so failedCodes keeps growing across the calls below.
        RedeemResponseHandler handler = new RedeemResponseHandler(runtime);
        Message hint = new Message("play more");
        RedeemResponse conditional = new RedeemResponse("COND");
        conditional.status = RedeemStatus.CONDITIONAL;
        conditional.conditionalMessages.add(hint);
        // A conditional reply that has messages only shows them and records no failure for "COND".
        handler.onResponse(conditional);
        assertEquals(Collections.singletonList(hint), MessageDisplayer.displayed);

        RedeemResponse bare = new RedeemResponse("BARE");
        bare.status = RedeemStatus.CONDITIONAL;
        handler.onResponse(bare);
        RedeemResponse invalid = new RedeemResponse("WRONG");
        invalid.status = RedeemStatus.INVALID;
        handler.onResponse(invalid);
        handler.onResponse(new RedeemResponse(null));
        handler.onFailure(FailReason.UNEXPECTED_ERROR, "LOST");
        handler.onFailure(FailReason.UNEXPECTED_ERROR, null);
        assertEquals(FailReason.UNEXPECTED_ERROR, offers.failedCodes.get("BARE"));
        assertEquals(FailReason.INVALID_CODE, offers.failedCodes.get("WRONG"));
        assertEquals(FailReason.UNEXPECTED_ERROR, offers.failedCodes.get("LOST"));
        // Three entries come from BARE, WRONG and LOST. A conditional reply with messages and both
        // cases with a null code add nothing.
        assertEquals(3, offers.failedCodes.size());
        assertTrue(offers.redeemedCodes.isEmpty());
    }

    /**
     * Clears first so each case sees only the delays its own reply sets. bumpDelay is a primitive,
     * while delay may be null.
     */
    private void sync(QueryResponse.Action action, long bumpDelay, Long delay) {
        clear();
        QueryResponse response = new QueryResponse(action);
        response.bumpDelay = bumpDelay;
        response.delay = delay;
        new WsRetryCallback().onResponse(response);
    }

    /** Sync replies schedule per action; failures and a bump without delay retry after 15 s. */
    @Test
    public void syncSchedulesPerAction() {
        sync(QueryResponse.Action.OK, 0, null);
        assertTrue(sync.retryDelay == null && sync.bumpDelay == null && sync.resendDelay == null);
        sync(QueryResponse.Action.BUMP, 500, null);
        assertEquals(500L, (long) sync.bumpDelay);
        assertNull(sync.retryDelay);
        sync(QueryResponse.Action.BUMP, 0, null);
        assertEquals(15000L, (long) sync.retryDelay);
        assertNull(sync.bumpDelay);
        // RECHECK uses the reply's delay, falls back to 15000 ms when there is none, and turns a
        // negative delay such as -5 into 0.
        sync(QueryResponse.Action.RECHECK, 0, 700L);
        assertEquals(700L, (long) sync.retryDelay);
        sync(QueryResponse.Action.RECHECK, 0, null);
        assertEquals(15000L, (long) sync.retryDelay);
        sync(QueryResponse.Action.RECHECK, 0, -5L);
        assertEquals(0L, (long) sync.retryDelay);
        sync(QueryResponse.Action.RESEND, 0, 900L);
        assertEquals(900L, (long) sync.resendDelay);
        assertNull(sync.retryDelay);
        // Unlike RECHECK, RESEND without a delay resends after 0 ms and sets no retry.
        sync(QueryResponse.Action.RESEND, 0, null);
        assertEquals(0L, (long) sync.resendDelay);
        // The failure path skips the helper, so the state is cleared by hand.
        clear();
        new WsRetryCallback().onFailure(FailReason.UNEXPECTED_ERROR);
        assertEquals(15000L, (long) sync.retryDelay);
    }
}
