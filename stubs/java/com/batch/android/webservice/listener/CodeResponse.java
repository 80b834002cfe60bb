// Stands in for the Batch SDK's CodeResponse: the offer a code gave.
package com.batch.android.webservice.listener;

import com.batch.android.Offer;

public class CodeResponse {

    public Offer offer;
}
