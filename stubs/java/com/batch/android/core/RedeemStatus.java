// Stands in for the Batch SDK's RedeemStatus.
package com.batch.android.core;

public enum RedeemStatus {
    SUCCESS,
    CONDITIONAL,
    INVALID
}
