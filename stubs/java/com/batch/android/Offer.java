// Stands in for the Batch SDK's Offer: an opaque token that unlocks nothing in the app.
package com.batch.android;

public class Offer {
}
