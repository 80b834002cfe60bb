/*
 * Draws a bar of section labels down the left edge of a ListView, plus a large centered preview of
 * the touched label, and jumps the list to a section as the finger presses or drags on the bar. A
 * Handler drives a four-state cycle (hidden, showing, visible, fading) that animates progress, the
 * factor behind the bar's opacity, and redraws the list every 10 ms during a fade. Labels and
 * positions come from an adapter that implements SectionIndexer. trackRect is created only by
 * updateSize, and drawOverlay and onTouch read it, so the size must be passed in before the bar is
 * drawn or touched.
 */
package us.welvono.justinbieber.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class FastScroller {
    private static final int FADE_TIMEOUT = 3000;
    /**
     * Each tick moves progress this fraction of the way to its target. Fading in from 0 gives 0.2,
     * 0.36, 0.488 and passes 0.9 on the eleventh tick; fading out from 1 also drops below 0.1 on
     * the eleventh tick.
     */
    private static final double FADE_STEP = 0.2;
    private static final int INDEX_PADDING = 10;
    private static final int INDEX_WIDTH = 22;
    private static final int CUSTOM_LETTER_SIZE = 50;
    private static final int LETTER_SIZE = 12;
    private static final int THUMB_PADDING = 5;
    private static final int CORNER_RADIUS = 5;

    private static final int STATE_HIDDEN = 0;
    private static final int STATE_SHOWING = 1;
    private static final int STATE_VISIBLE = 2;
    private static final int STATE_FADING = 3;

    private ListView listView;
    private int state = STATE_HIDDEN;
    private float indexWidth;
    private float indexPadding;
    private float progress;
    private float previewPadding;
    private boolean touching = false;
    private String[] sections = null;
    private SectionIndexer sectionIndexer = null;
    private RectF trackRect;
    private int viewWidth;
    private int viewHeight;
    private float density;
    private float scaledDensity;
    private int selectedIndex = -1;

    /**
     * Constructor
     *
     * @param context
     * @param listView
     */
    public FastScroller(Context context, ListView listView) {
        // setAdapter reads whatever adapter the list holds now; if that adapter is null or not a
        // SectionIndexer, sections stay null until setAdapter is called again.
        this.density = context.getResources().getDisplayMetrics().density;
        this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        this.listView = listView;
        setAdapter(this.listView.getAdapter());
        indexWidth = INDEX_WIDTH * density;
        indexPadding = INDEX_PADDING * density;
        previewPadding = THUMB_PADDING * density;
    }

    /**
     * All ticks use message code 0, and scheduleTick removes any pending one before it posts, so
     * at most one tick is ever queued.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (state) {
                case STATE_SHOWING:
                    // Fade in effect
                    progress += (1.0f - progress) * (FADE_STEP);
                    if (progress > 0.9) {
                        progress = 1.0f;
                        // setState(VISIBLE) clears pending ticks, but the break still reaches
                        // scheduleTick(10) below, so 10 ms later the visible case moves on to
                        // fading.
                        setState(STATE_VISIBLE);
                    }
                    break;
                case STATE_VISIBLE:
                    // Entering fading resets progress to 1 and delays the first fade step by
                    // FADE_TIMEOUT, so after a fade-in the bar stays opaque for about 3 seconds.
                    setState(STATE_FADING);
                    return;
                case STATE_FADING:
                    // Fade out effect
                    progress -= progress * FADE_STEP;
                    if (progress < 0.1) {
                        progress = 0;
                        // Hidden clears ticks, yet the break still schedules one more; that tick
                        // lands in the default case and the loop stops.
                        setState(STATE_HIDDEN);
                    }
                    break;
                default:
                    return;
            }
            listView.invalidate();
            scheduleTick(10);
        }
    };

    /**
     * returns the section for a given Y coordinate
     *
     * @param y
     * @return
     */
    private int sectionForY(float y) {
        // Maps y onto the label band, which lies indexPadding inside trackRect at each end; null
        // or empty sections give 0, above the band gives 0 and below it gives the last index. At
        // density 1 with a view 500 px tall and 26 sections, the band runs from 20 to 480 and each
        // row is 460 / 26 ≈ 17.7 px, so y = 100 gives (100 - 20) / 17.7 ≈ 4.5, truncated to 4.
        if (sections == null)
            return 0;

        if (sections.length == 0)
            return 0;

        if (y < trackRect.top + indexPadding) // top of the index;
            return 0;

        if (y >= trackRect.top + trackRect.height() - indexPadding) // bottom of the index
            return sections.length - 1;

        // index of the section under y
        return (int) ((y - trackRect.top - indexPadding) / (((trackRect.height() - indexPadding * 2) / sections.length)));
    }

    /**
     * sets the state of the index
     *
     * @param state
     */
    private void setState(int state) {
        if (state < STATE_HIDDEN || state > STATE_FADING)
            return;

        this.state = state;

        switch (this.state) {

            case STATE_HIDDEN:
            case STATE_VISIBLE:
                // This cancel holds the bar opaque while a finger is down: touch-down sets
                // visible, and no tick remains to start a fade until release sets fading.
                handler.removeMessages(0);
                break;
            case STATE_SHOWING:
                progress = 0.0f;
                scheduleTick(0);
                break;
            case STATE_FADING:
                // Re-entering fading resets progress to full opacity and restarts the FADE_TIMEOUT
                // wait; show does this when it is called during a fade.
                progress = 1.0f;
                scheduleTick(FADE_TIMEOUT);
                break;
        }
    }

    /**
     * schedules the next animation tick
     * @param millis
     */
    private void scheduleTick(long millis) {
        handler.removeMessages(0);
        handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + millis);
    }

    /**
     * is the point inside of the bounding box of the fast scroller?
     * @param x
     * @param y
     * @return
     */
    private boolean isInside(float x, float y) {
        // There is no left-edge test, so any x up to the bar's right edge counts; the vertical
        // range includes trackRect's padding.
        return x <= trackRect.right && y >= trackRect.top && y <= trackRect.top + trackRect.height();
    }

    public void show() {
        if (state == STATE_HIDDEN)
            setState(STATE_SHOWING);
        else if (state == STATE_FADING)
            setState(STATE_FADING);
    }

    /**
     * update the size of the fast scroller; called when the view size changes
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    public void updateSize(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;

        // The bar sits against the left edge, indexWidth wide and inset indexPadding at top and
        // bottom; at density 1 with h = 500, it spans x 0 to 22 and y 10 to 490.
        trackRect = new RectF(0, indexPadding, indexWidth + 0, h - indexPadding);
    }

    /**
     * overlays the appropriate letters over the fast scroller
     * @param canvas
     */
    public void drawOverlay(Canvas canvas) {
        if (state == STATE_HIDDEN) // hide, don't render
            return;

        // Background
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAlpha((int) (64 * progress));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(trackRect, density * CORNER_RADIUS, density * CORNER_RADIUS, paint);

        if (sections != null && sections.length > 0) {
            // Preview is shown while a section is selected
            if (selectedIndex >= 0) {
                // The preview is a square centered in the view, with a side equal to the big
                // letter's line height plus previewPadding on both sides. The letter is centered
                // horizontally, and its baseline sits previewPadding minus ascent below the
                // square's top, moved 1 px left and down.
                paint = new Paint();
                paint.setColor(Color.BLACK);
                paint.setAlpha(96);
                paint.setAntiAlias(true);
                paint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));

                Paint previewTextPaint = new Paint();
                previewTextPaint.setColor(Color.WHITE);
                previewTextPaint.setAntiAlias(true);
                previewTextPaint.setTextSize(CUSTOM_LETTER_SIZE * scaledDensity);

                float previewTextWidth = previewTextPaint.measureText(sections[selectedIndex]);
                float previewSize = previewPadding * 2 + previewTextPaint.descent() - previewTextPaint.ascent();

                RectF previewRect = new RectF((viewWidth - previewSize) / 2
                        , (viewHeight - previewSize) / 2
                        , (viewWidth - previewSize) / 2 + previewSize
                        , (viewHeight - previewSize) / 2 + previewSize);

                // draw popup indicator
                canvas.drawRoundRect(previewRect, CORNER_RADIUS * density, CORNER_RADIUS * density, paint);
                canvas.drawText(sections[selectedIndex], previewRect.left + (previewSize - previewTextWidth) / 2 - 1, previewRect.top + previewPadding - previewTextPaint.ascent() + 1, previewTextPaint);
            }

            // Section letters
            Paint sectionTextPaint = new Paint();
            sectionTextPaint.setColor(Color.WHITE);
            sectionTextPaint.setAlpha((int) (255 * progress));
            sectionTextPaint.setAntiAlias(true);
            sectionTextPaint.setTextSize(LETTER_SIZE * scaledDensity);

            // The label band is split into the same equal rows that sectionForY maps touches to.
            // Each label is centered in its row; subtracting ascent, which is negative, moves the
            // baseline down below the row top.
            float sectionHeight = (trackRect.height() - 2 * indexPadding) / sections.length;
            float paddingTop = (sectionHeight - (sectionTextPaint.descent() - sectionTextPaint.ascent())) / 2;
            for (int i = 0; i < sections.length; i++) {
                float paddingLeft = (indexWidth - sectionTextPaint.measureText(sections[i])) / 2;
                canvas.drawText(sections[i], trackRect.left + paddingLeft, trackRect.top + indexPadding + i * sectionHeight + paddingTop - sectionTextPaint.ascent(), sectionTextPaint);
            }
        }
    }

    /**
     * sets the adapter for the fast scroller; also defines the sections
     * @param adapter
     */
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof SectionIndexer) {
            // An adapter that is not a SectionIndexer leaves the previous sections and indexer in
            // place. The cast requires getSections to return a real String array; any other array
            // type throws ClassCastException.
            sectionIndexer = (SectionIndexer) adapter;
            sections = (String[]) sectionIndexer.getSections();
        }
    }

    /**
     * handles the touch event for the fast scroller
     * @param ev
     * @return
     */
    public boolean onTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press counts only while the bar is on screen and the touch is inside it. It
                // holds the state at visible, stores the section for the preview and moves the
                // list to that section's position; returning true takes the gesture from the list.
                if (state != STATE_HIDDEN && isInside(ev.getX(), ev.getY())) {
                    setState(STATE_VISIBLE);
                    touching = true;
                    selectedIndex = sectionForY(ev.getY());
                    if (sectionIndexer != null)
                        listView.setSelection(sectionIndexer.getPositionForSection(selectedIndex));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching) {
                    touching = false;
                    selectedIndex = -1;
                }

                if (state == STATE_VISIBLE) {
                    // Release starts the fade, in which the bar stays opaque for FADE_TIMEOUT and
                    // then fades out; returning false lets the list handle the up event too.
                    setState(STATE_FADING);
                    return false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    // Outside the bar the last selection and list position are kept, but the move
                    // is still consumed, so the list does not scroll under the drag.
                    if (isInside(ev.getX(), ev.getY())) {
                        selectedIndex = sectionForY(ev.getY());
                        if (sectionIndexer != null)
                            listView.setSelection(sectionIndexer.getPositionForSection(selectedIndex));
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
