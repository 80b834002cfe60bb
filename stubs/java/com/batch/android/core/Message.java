// Stands in for the Batch SDK's Message: its text.
package com.batch.android.core;

public class Message {

    public final String text;

    public Message(String text) {
        this.text = text;
    }
}
