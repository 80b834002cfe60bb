// Stands in for the Batch SDK's OffersResponse: the returned offers.
package com.batch.android.webservice.listener;

import com.batch.android.Offer;

import java.util.ArrayList;
import java.util.List;

public class OffersResponse {

    public List<Offer> offers = new ArrayList<Offer>();
}
