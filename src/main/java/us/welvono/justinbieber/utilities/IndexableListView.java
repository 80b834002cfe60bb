/*
 * A ListView that hosts a FastScroller: it forwards size changes, adapter changes and touch events
 * to the scroller and paints the scroller's overlay on top of the list. The scroller exists only
 * after the first setFastScrollEnabled call, whatever its argument, so every hook skips it until
 * then. A scroller created after layout gets no size until the view's size changes again.
 */
package us.welvono.justinbieber.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

public class IndexableListView extends ListView {

   private boolean fastScrollEnabled = false;
    private FastScroller fastScroller = null;

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Overlay index bar
        if (fastScroller != null) {
            fastScroller.drawOverlay(canvas);
            // show runs after every draw. It starts a fade-in when the bar is hidden; during a
            // fade-out it resets the bar to full opacity and restarts the delay.
            fastScroller.show();
        }
    }

    @Override
    public boolean isFastScrollEnabled() {
        return fastScrollEnabled;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (fastScroller != null)
            fastScroller.updateSize(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pass event to fast scroller handler if it exists
        if (fastScroller != null && fastScroller.onTouch(ev))
            return true;

        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

        if (fastScroller != null)
            fastScroller.setAdapter(adapter);
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        fastScrollEnabled = enabled;
        if (fastScroller == null)
            fastScroller = new FastScroller(getContext(), this);
    }

}
