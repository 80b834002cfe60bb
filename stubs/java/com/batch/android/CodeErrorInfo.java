// Stands in for the Batch SDK's CodeErrorInfo: an opaque detail of a failed code.
package com.batch.android;

public class CodeErrorInfo {
}
