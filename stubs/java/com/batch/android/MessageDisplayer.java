// Stands in for the Batch SDK's MessageDisplayer: logs each message and keeps it, nothing is shown.
package com.batch.android;

import com.batch.android.core.Logger;
import com.batch.android.core.Message;
import com.batch.android.runtime.RuntimeManager;

import java.util.ArrayList;
import java.util.List;

public class MessageDisplayer {

    public static final List<Message> displayed = new ArrayList<Message>();

    public static void displayMessages(RuntimeManager runtimeManager, List<Message> messages) {
        for (Message message : messages) {
            Logger.log(false, "Message: " + message.text);
            displayed.add(message);
        }
    }

    public static void displayCodeMessages(RuntimeManager runtimeManager, String code, List<Message> messages) {
        for (Message message : messages) {
            Logger.log(false, "Message for code " + code + ": " + message.text);
            displayed.add(message);
        }
    }
}
