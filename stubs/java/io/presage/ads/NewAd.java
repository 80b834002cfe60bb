// Stands in for the Presage ad SDK's NewAd: an ad's fields as it is given them, and the actions,
// errors and events its page reports, kept in order.
package io.presage.ads;

import io.presage.model.Advertiser;
import io.presage.model.Parameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewAd {

    public String id;
    public String adUnitId;
    public String campaignId;
    public String linkUrl;
    public String clientTrackerPattern;
    public String jsonAd;
    public Advertiser advertiser;
    public final Map<String, Parameter> parameters = new HashMap<String, Parameter>();
    public final List<String> reports = new ArrayList<String>();

    public String getId() {
        return id;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getClientTrackerPattern() {
        return clientTrackerPattern;
    }

    public String getJsonAd() {
        return jsonAd;
    }

    public Advertiser getAdvertiser() {
        return advertiser;
    }

    public Parameter getOverridedParameter(String name) {
        return parameters.get(name);
    }

    public void onExecuteAction(String action) {
        reports.add("action " + action);
    }

    public void onFormatError(String error, String detail) {
        reports.add("error " + error + " " + detail);
    }

    public void onFormatEvent(String event) {
        reports.add("event " + event);
    }
}
