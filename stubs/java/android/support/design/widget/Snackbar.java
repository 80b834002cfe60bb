// Stands in for the design library's Snackbar (obfuscated members): a bar with the message, and the
// action button when one is given, added at the bottom of the view's content frame.
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Snackbar {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;

    private final View view;
    private final CharSequence text;
    private final int duration;
    private final LinearLayout bar;

    private Snackbar(View view, CharSequence text, int duration) {
        this.view = view;
        this.text = text;
        this.duration = duration;
        bar = new LinearLayout(view.getContext());
        bar.setBackgroundColor(0xFF323232);
        TextView message = new TextView(view.getContext());
        message.setTextColor(Color.WHITE);
        message.setText(text);
        bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /** Make. */
    public static Snackbar a(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }

    /** Action: a button that runs the listener and hides the bar. */
    public Snackbar a(CharSequence actionText, final View.OnClickListener listener) {
        Button action = new Button(view.getContext());
        action.setText(actionText);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                ((ViewGroup) bar.getParent()).removeView(bar);
            }
        });
        bar.addView(action);
        return this;
    }

    /** Show. Without a content frame (a detached view) the message shows as a toast. */
    public void d() {
        View frame = view.getRootView().findViewById(android.R.id.content);
        // Here a view without a content frame gives a toast. The design library's make instead
        // throws when it finds no suitable parent.
        if (!(frame instanceof ViewGroup)) {
            Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
            return;
        }
        final ViewGroup parent = (ViewGroup) frame;
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (duration != LENGTH_INDEFINITE) {
            parent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(bar);
                }
            }, duration == LENGTH_SHORT ? 1500 : duration);
        }
    }
}
