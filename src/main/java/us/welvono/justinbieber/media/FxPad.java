/*
 * Draws an effects control strip: a one-pixel line along the pad's top edge, a round knob whose x
 * position follows volume, a list of effect names, and a highlight box. trackIndex picks the row,
 * so 1 and 2 each get the line and a knob at a different height, and only row 1 adds a badge with
 * "FX" and the current effect's name. Positions and sizes come from the caller's GridMetrics. held
 * makes the knob larger and shows the effect list.
 */
package us.welvono.justinbieber.media;

import android.graphics.Canvas;
import android.graphics.Paint;

import us.welvono.justinbieber.activity.MTCursor;

public class FxPad extends SoundPad {

    public float sweep = 0f;
    private int labelIndex = 0;
    /**
     * Index into effectNames that the effect list draws in the highlight colour; the default 1
     * marks the second entry.
     */
    public int selected = 1;
    /**
     * Seven entries, so selected and drawKnob's currentEffect must stay within 0..6.
     */
    String[] effectNames = {"FLANGER", "FILTER1", "FILTER2", "REVERB", "ECHO", "ROLL", "OFF"};

    /**
     * Uses height as both size and stepSize and keeps the inherited trackIndex 0. drawKnob
     * therefore draws nothing for this pad until trackIndex becomes 1 or 2.
     */
    public FxPad(MTCursor cursor, float xpos, float ypos, float width,
                 float height) {
        super(cursor, xpos, ypos, width, height, height, height, 10);

    }

    /**
     * volume starts at 0, so the knob begins at the left end of its track, x = left.
     */
    public FxPad(MTCursor cursor, float xpos, float ypos, float width,
                 float height, float size, float stepSize, int trackIndex) {
        super(cursor, xpos, ypos, width, height, size, stepSize, 10);
        volume = 0f;
        this.trackIndex = trackIndex;
    }

    public void drawTrackLine(Canvas canvas, Paint bodyPaint, int colorNum) {

        // concat multiplies the pad transform into the canvas's current matrix, so the knob and
        // badge that drawKnob draws afterwards land in the same translated space.
        applyMatrix(canvas, bodyPaint);
        bodyPaint.setColor(colorNum);
        bodyPaint.setStrokeWidth(1);
        canvas.drawLine(left, top, left + width, top, bodyPaint);
    }

    public void drawEffectList(Canvas canvas, Paint bodyPaint, GridMetrics metrics, int colorNum) {

        applyMatrix(canvas, bodyPaint);
        int index = 0;

        // Nothing is drawn unless the pad is held. When it is, a black backdrop covers the area
        // from one cell down to innerHeight.
        if (held == true) {

            bodyPaint.setARGB(255, 0, 0, 0);
            canvas.drawRect(0, metrics.cellHeight, metrics.cellWidth, metrics.innerHeight, bodyPaint);
            bodyPaint.setTextSize(metrics.largePx);

            // Rows start at 1, so the first name sits below the top cell. Entry k has its baseline
            // at (k + 1) * cellHeight + cellHeight / 2, so FLANGER sits 1.5 cells down.
            labelIndex = 1;
            for (index = 0; index < effectNames.length; index++) {
                if (index == selected) {
                    bodyPaint.setColor(colorNum);
                } else {
                    bodyPaint.setARGB(255, 255, 255, 255);
                }
                canvas.drawText(effectNames[index], 10 + left, (labelIndex * metrics.cellHeight) + (metrics.cellHeight / 2), bodyPaint);
                labelIndex++;
            }
        }
    }


    public void drawKnob(Canvas canvas, Paint bodyPaint, GridMetrics metrics, Integer currentEffect, int colorNum) {

        bodyPaint.setStrokeWidth(1);

        if (this.trackIndex == 1) {
            drawTrackLine(canvas, bodyPaint, colorNum);
        }
        if (this.trackIndex == 2) {
            drawTrackLine(canvas, bodyPaint, colorNum);
        }

        if (this.trackIndex == 1) {
            // Knob x is left + volume * innerWidth, so left 20, volume 0.5 and innerWidth 600 give
            // 320. A held knob uses radius margin / 2, otherwise margin / 4. The dark inner circle
            // is smaller by hairlinePx, which leaves a coloured rim of that width.
            if (held) {
                bodyPaint.setColor(colorNum);
                canvas.drawCircle((left + (volume * metrics.innerWidth)) - (0 * metrics.cellWidth), (metrics.innerHeight + metrics.margin / 4), metrics.margin / 2, bodyPaint);

                bodyPaint.setARGB(255, 18, 18, 18);
                canvas.drawCircle((left + (volume * metrics.innerWidth)) - (0 * metrics.cellWidth), (metrics.innerHeight + metrics.margin / 4), metrics.margin / 2 - metrics.hairlinePx, bodyPaint);
            } else {
                bodyPaint.setColor(colorNum);
                canvas.drawCircle((left + (volume * metrics.innerWidth)) - (0 * metrics.cellWidth), metrics.innerHeight + metrics.margin / 4, metrics.margin / 4, bodyPaint);
                bodyPaint.setARGB(255, 18, 18, 18);
                canvas.drawCircle((left + (volume * metrics.innerWidth)) - (0 * metrics.cellWidth), (metrics.innerHeight + metrics.margin / 4), metrics.margin / 4 - metrics.hairlinePx, bodyPaint);
            }
        }
        // Row 2 uses the same knob geometry, placed half a margin lower at innerHeight + 3 *
        // margin / 4.
        if (this.trackIndex == 2) {
            if (held) {

                bodyPaint.setColor(colorNum);
                canvas.drawCircle((left + (volume * metrics.innerWidth)) - (0 * metrics.cellWidth), metrics.innerHeight + (metrics.margin / 2) + (metrics.margin / 4), metrics.margin / 2, bodyPaint);
                bodyPaint.setARGB(255, 18, 18, 18);

                canvas.drawCircle((left + (volume * metrics.innerWidth)) - (0 * metrics.cellWidth), metrics.innerHeight + (metrics.margin / 2) + (metrics.margin / 4), metrics.margin / 2 - metrics.hairlinePx, bodyPaint);
            } else {
                bodyPaint.setColor(colorNum);
                canvas.drawCircle((left + (volume * metrics.innerWidth)) - (0 * metrics.cellWidth), metrics.innerHeight + (metrics.margin / 2) + (metrics.margin / 4), metrics.margin / 4, bodyPaint);

                bodyPaint.setARGB(255, 18, 18, 18);
                canvas.drawCircle((left + (volume * metrics.innerWidth)) - (0 * metrics.cellWidth), metrics.innerHeight + (metrics.margin / 2) + (metrics.margin / 4), metrics.margin / 4 - metrics.hairlinePx, bodyPaint);
            }
        }
        if (this.trackIndex == 1) {
            bodyPaint.setColor(colorNum);
            canvas.drawCircle(left, top + (metrics.margin / 2), metrics.margin / 2, bodyPaint);
            bodyPaint.setARGB(255, 18, 18, 18);
            canvas.drawCircle(left, top + metrics.margin / 2, metrics.margin / 2 - metrics.hairlinePx, bodyPaint);
            bodyPaint.setColor(colorNum);
            bodyPaint.setTextSize(metrics.tinyPx + 2);

            // The two text lines sit tinyPx / 1.5 above and below the badge centre. currentEffect
            // is unboxed to index effectNames, so null or a value outside 0..6 throws.
            canvas.drawText("FX", left + 0, top + (metrics.margin / 2) - metrics.tinyPx / (float) 1.5, bodyPaint);
            canvas.drawText(effectNames[currentEffect], left + 0, top + (metrics.margin / 2) + metrics.tinyPx / (float) 1.5, bodyPaint);
        }
    }

    @Override
    public void drawHighlight(Canvas canvas, Paint bodyPaint) {

        applyMatrix(canvas, bodyPaint);
        canvas.drawRect(left, top, left + width, top + height, bodyPaint);
    }


}
