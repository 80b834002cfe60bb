// Stands in for the support library's MotionEventCompat: reads from the framework MotionEvent.
package android.support.v4.view;

import android.view.MotionEvent;

public class MotionEventCompat {

    /** Action without the pointer index. */
    public static int getActionMasked(MotionEvent event) {
        return event.getActionMasked();
    }

    /** Index of the pointer the action is about. */
    public static int getActionIndex(MotionEvent event) {
        return event.getActionIndex();
    }

    /** Pointer id at an index. */
    public static int getPointerId(MotionEvent event, int index) {
        return event.getPointerId(index);
    }

    /** X at a pointer index. */
    public static float getX(MotionEvent event, int index) {
        return event.getX(index);
    }

    /** Y at a pointer index. */
    public static float getY(MotionEvent event, int index) {
        return event.getY(index);
    }
}
