/*
 * Holds the parsed result of a code redemption call: the code, its status, the offer it unlocked,
 * error details, and lists of offers and messages. Every list starts empty, so handlers can
 * iterate without null checks; only code, offer, status and errorInfo may be null.
 */
package com.batch.android.webservice;

import com.batch.android.CodeErrorInfo;
import com.batch.android.Offer;
import com.batch.android.core.Message;
import com.batch.android.core.RedeemStatus;

import java.util.ArrayList;
import java.util.List;

public final class RedeemResponse
{
    public Offer offer;
    public String code;
    public RedeemStatus status;
    public List<Message> conditionalMessages = new ArrayList<Message>();
    public List<Offer> offers = new ArrayList<Offer>();
    public List<Message> messages = new ArrayList<Message>();
    public List<Offer> pendingOffers = new ArrayList<Offer>();
    public List<Offer> displayOffers = new ArrayList<Offer>();
    public CodeErrorInfo errorInfo;

    public RedeemResponse(String code)
    {
        this.code = code;
    }

    public boolean hasMessages()
    {
        return !messages.isEmpty();
    }

    public boolean hasCode()
    {
        // A null code means the reply carries no redeemed code, so the handler skips both the
        // success and the failure report.
        return code != null;
    }

    public boolean hasConditionalMessages()
    {
        return !conditionalMessages.isEmpty();
    }
}
