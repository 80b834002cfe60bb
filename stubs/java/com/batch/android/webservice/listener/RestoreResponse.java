// Stands in for the Batch SDK's RestoreResponse: the restored offers.
package com.batch.android.webservice.listener;

import com.batch.android.Offer;

import java.util.ArrayList;
import java.util.List;

public class RestoreResponse {

    public List<Offer> result = new ArrayList<Offer>();
}
