// Stands in for the support library's MotionEventCompat (obfuscated name): reads from the framework
// MotionEvent.
package android.support.v4.view;

import android.view.MotionEvent;

public class h {

    /** Action without the pointer index. */
    public static int a(MotionEvent event) {
        return event.getActionMasked();
    }

    /** Index of the pointer the action is about. */
    public static int b(MotionEvent event) {
        return event.getActionIndex();
    }

    /** Pointer id at an index. */
    public static int a(MotionEvent event, int index) {
        return event.getPointerId(index);
    }

    /** X at a pointer index. */
    public static float b(MotionEvent event, int index) {
        return event.getX(index);
    }

    /** Y at a pointer index. */
    public static float c(MotionEvent event, int index) {
        return event.getY(index);
    }
}
