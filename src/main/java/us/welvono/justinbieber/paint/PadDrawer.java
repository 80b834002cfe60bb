/*
 * Static helpers that draw a pad grid onto an Android Canvas: a progress bar with a measure
 * counter, two section captions, a text label per cell, grey fills for cells whose track flag is
 * set, and a bar under one lit cell. Cells are addressed by column ci and row ri, each cellWidth
 * by cellHeight from the canvas origin, and the sixteen flag cells fill columns 0 to 3 of rows 1
 * to 4. Most helpers recolour the caller's Paint and leave it changed. Canvas draws in call order,
 * so a later helper covers an earlier one where their areas overlap.
 */
package us.welvono.justinbieber.paint;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import us.welvono.justinbieber.media.GridMetrics;
import us.welvono.justinbieber.media.SoundPad;

public class PadDrawer {

    /**
     * Picks the caption for cell (ci, ri) through a fixed chain of position checks. Three cells
     * depend on the state flags, and any position outside columns 0 to 3 of rows 1 to 4 falls
     * through to PUSHPAD; for example (2, 1) gives MOVE and (3, 3) with stylePromo 0 gives STYLE
     * 1.
     */
    private static String labelFor(int ci, int ri, boolean gravityLocked,
                                   boolean legendVisible, int stylePromo) {
        if(ci == 0 && ri == 1) {
            return "VOLUME";
        } else if(ci == 1 && ri == 1) {
            return "PLAYER";
        } else if(ci == 2 && ri == 1) {
            return "MOVE";
        } else if(ci == 3 && ri == 1) {
            return "REMOVE";
        } else if(ci == 0 && ri == 2) {
            return "COLR BTN";
        } else if(ci == 1 && ri == 2) {
            return "COLR LIGHT";
        } else if(ci == 2 && ri == 2) {
            return "LIGHT FX";
        } else if(ci == 3 && ri == 2) {
            return "PITCH";
        } else if(ci == 0 && ri == 3) {
            return "CHOKE";
        } else if(ci == 1 && ri == 3) {
            // The legend and gravity captions name the opposite of the current flag, so
            // legendVisible true shows LEGEND OFF.
            if(legendVisible) {
                return "LEGEND OFF";
            } else {
                return "LEGEND ON";
            }
        } else if(ci == 2 && ri == 3) {
            if(gravityLocked) {
                return "GRAVITY OFF";
            } else {
                return "GRAVITY ON";
            }
        } else if(ci == 3 && ri == 3) {
            return "STYLE " + Integer.toString(stylePromo + 1);
        } else if(ci == 0 && ri == 4) {
            return "TEMPO";
        } else if(ci == 1 && ri == 4) {
            return "CONFIG";
        } else if(ci == 2 && ri == 4) {
            return "PLAY ALL";
        } else if(ci == 3 && ri == 4) {
            return "PAUSE ALL";
        } else {
            return "PUSHPAD";
        }
    }

    /**
     * Draws a dark track across the full innerWidth in the top half of row 2, from 2 to 2.5 cell
     * heights, then overdraws the filled part in fillPad from x 0 to innerWidth times percentage.
     * percentage is a fraction, so with innerWidth 800 a value of 0.25 fills to x 200.
     */
    public static void drawProgressBar(Canvas equalizer, int fillPad, Paint paint, GridMetrics metrics, float percentage, int currentMeasure, int totalMeasures) {
        paint.setARGB(255, 50, 49, 55);
        equalizer.drawRect(0, metrics.cellHeight * 2, 0 + metrics.innerWidth, metrics.cellHeight * 2 + metrics.cellHeight / 2, paint);
        paint.setColor(fillPad);
        equalizer.drawRect(0, metrics.cellHeight * 2, 0 + (metrics.innerWidth * percentage) , metrics.cellHeight * 2 + metrics.cellHeight / 2, paint);

        // measure indicator
        paint.setARGB(255, 255, 255, 255);
        paint.setTextSize(metrics.mediumPx);
        // The counter starts 1.5 mediumPx left of the horizontal middle to roughly centre a short
        // current/total string, with its baseline 1.25 mediumPx below the top of row 3; with
        // innerWidth 800 and mediumPx 20 it starts at x 370.
        equalizer.drawText(Integer.toString(currentMeasure) + "/" + Integer.toString(totalMeasures), 0 + metrics.innerWidth / 2 - ((metrics.mediumPx * 1.5f)), metrics.cellHeight * 3 + metrics.mediumPx * 1.25f, paint);

    }

    /**
     * litCell uses the same 1 to 16 numbering as flags. The bar covers the bottom fifth of
     * the cell, from 0.8 to 1.0 of the cell height. Other values draw nothing.
     */
    public static void drawLitCell(Canvas equalizer, Paint paint, int padCount, int highlighted, int cellWidth, int cellHeight, int litCell) {
        // The colour is set before the checks, so it changes even when litCell matches nothing.
        // Cell n sits in column (n - 1) % 4 and row (n - 1) / 4 + 1; for example 7 lands in column
        // 2, row 2, giving a bar from 2.8 to 3 cell heights.
        paint.setARGB(255, 197, 218, 18);
        // thin bar along the bottom edge of the lit cell
        if(litCell == 1) {
            equalizer.drawRect(cellWidth * 0, cellHeight * 1.8f, cellWidth * 1, cellHeight * 2, paint);
        }
        if(litCell == 2) {
            equalizer.drawRect(cellWidth * 1, cellHeight * 1.8f, cellWidth * 2, cellHeight * 2, paint);
        }
        if(litCell == 3) {
            equalizer.drawRect(cellWidth * 2, cellHeight * 1.8f, cellWidth * 3, cellHeight * 2, paint);
        }
        if(litCell == 4) {
            equalizer.drawRect(cellWidth * 3, cellHeight * 1.8f, cellWidth * 4, cellHeight * 2, paint);
        }
        if(litCell == 5) {
            equalizer.drawRect(cellWidth * 0, cellHeight * 2.8f, cellWidth * 1, cellHeight * 3, paint);
        }
        if(litCell == 6) {
            equalizer.drawRect(cellWidth * 1, cellHeight * 2.8f, cellWidth * 2, cellHeight * 3, paint);
        }
        if(litCell == 7) {
            equalizer.drawRect(cellWidth * 2, cellHeight * 2.8f, cellWidth * 3, cellHeight * 3, paint);
        }
        if(litCell == 8) {
            equalizer.drawRect(cellWidth * 3, cellHeight * 2.8f, cellWidth * 4, cellHeight * 3, paint);
        }
        if(litCell == 9) {
            equalizer.drawRect(cellWidth * 0, cellHeight * 3.8f, cellWidth * 1, cellHeight * 4, paint);
        }
        if(litCell == 10) {
            equalizer.drawRect(cellWidth * 1, cellHeight * 3.8f, cellWidth * 2, cellHeight * 4, paint);
        }
        if(litCell == 11) {
            equalizer.drawRect(cellWidth * 2, cellHeight * 3.8f, cellWidth * 3, cellHeight * 4, paint);
        }
        if(litCell == 12) {
            equalizer.drawRect(cellWidth * 3, cellHeight * 3.8f, cellWidth * 4, cellHeight * 4, paint);
        }
        if(litCell == 13) {
            equalizer.drawRect(cellWidth * 0, cellHeight * 4.8f, cellWidth * 1, cellHeight * 5, paint);
        }
        if(litCell == 14) {
            equalizer.drawRect(cellWidth * 1, cellHeight * 4.8f, cellWidth * 2, cellHeight * 5, paint);
        }
        if(litCell == 15) {
            equalizer.drawRect(cellWidth * 2, cellHeight * 4.8f, cellWidth * 3, cellHeight * 5, paint);
        }
        if(litCell == 16) {
            equalizer.drawRect(cellWidth * 3, cellHeight * 4.8f, cellWidth * 4, cellHeight * 5, paint);
        }
    }

    /**
     * Writes grey captions at x 1, KEYS just inside the top of row 1 and SEQCR just inside the top
     * of row 4, each baseline 1.8 smallPx below its row's top at twice smallPx. The caller's paint
     * keeps that grey and size afterwards.
     */
    public static void drawSectionLabels(Canvas equalizer, Paint paint, GridMetrics metrics) {
        paint.setTextSize(metrics.smallPx * 2);
        paint.setARGB(255, 76, 76, 76);
        equalizer.drawText("KEYS", 1, metrics.cellHeight + (metrics.smallPx * 1.8f), paint);

        paint.setTextSize(metrics.smallPx * 2);
        paint.setARGB(255, 76, 76, 76);
        equalizer.drawText("SEQCR", 1, metrics.cellHeight * 4 + (metrics.smallPx * 1.8f), paint);
    }

    private static void drawPadLabel(Canvas equalizer, Paint padLabels, GridMetrics metrics,
                                     boolean gravityLocked, boolean legendVisible,
                                     int stylePromo, int ci, int ri) {
        // Ascent is negative and descent positive, so this offset lowers the baseline by half the
        // text height minus the descent, putting the text's vertical middle on the cell centre.
        // With ascent -20 and descent 5 the baseline sits 7.5 below centre; horizontal centring
        // comes from the CENTER alignment set in drawPadLabels.
        float textOffset = (padLabels.descent() - padLabels.ascent()) / 2 - padLabels.descent();
        RectF rect = new RectF(metrics.cellWidth * ci, metrics.cellHeight * ri,
                metrics.cellWidth * ci + metrics.cellWidth,
                metrics.cellHeight * ri + metrics.cellHeight);
        equalizer.drawText(labelFor(ci, ri, gravityLocked, legendVisible, stylePromo),
                rect.centerX(), rect.centerY() + textOffset,
                padLabels);
    }

    /**
     * Builds one white, centre-aligned TextPaint at smallPx and labels every cell in columns 0 to
     * 4 of rows 1 to 4, twenty cells in all. Column 4 has no caption of its own in labelFor, so
     * its four cells read PUSHPAD.
     */
    public static void drawPadLabels(Canvas equalizer, Paint paint, GridMetrics metrics, boolean legendVisible, boolean motionEnabled, boolean v1Style, boolean gravityLocked, int stylePromo) {
        TextPaint padLabels = new TextPaint();
        padLabels.setColor(Color.WHITE);
        padLabels.setTextAlign(Paint.Align.CENTER);
        padLabels.setTextSize(metrics.smallPx);

        for (int i = 0; i <= 4; i++) {
            for (int j = 1; j <= 4; j++) {
                drawPadLabel(equalizer, padLabels, metrics, gravityLocked, legendVisible,
                        stylePromo, i, j);
            }
        }
    }

    /**
     * Fills each cell whose flag is true with a grey rectangle, flags[n] going to column (n - 1) %
     * 4 and row (n - 1) / 4 + 1, so index 0 is never read and the array needs at least 17 entries.
     * A null pad draws nothing, though the paint colour still changes. Because the fills cover
     * whole cells, the lit-cell bar stays visible only if drawLitCell runs after this.
     */
    public static void drawActivePads(Canvas equalizer, SoundPad pad, Paint paint, int padCount, int highlighted, int cellWidth, int cellHeight) {
        paint.setARGB(255, 105, 105, 105);
        if(pad != null) {
            // draw toggled cells
            if(pad.track.flags[1]) {
                equalizer.drawRect(cellWidth * 0, cellHeight * 1, cellWidth * 1, cellHeight * 2, paint);
            }
            if(pad.track.flags[2]) {
                equalizer.drawRect(cellWidth * 1, cellHeight * 1, cellWidth * 2, cellHeight * 2, paint);
            }
            if(pad.track.flags[3]) {
                equalizer.drawRect(cellWidth * 2, cellHeight * 1, cellWidth * 3, cellHeight * 2, paint);
            }
            if(pad.track.flags[4]) {
                equalizer.drawRect(cellWidth * 3, cellHeight * 1, cellWidth * 4, cellHeight * 2, paint);
            }
            if(pad.track.flags[5]) {
                equalizer.drawRect(cellWidth * 0, cellHeight * 2, cellWidth * 1, cellHeight * 3, paint);
            }
            if(pad.track.flags[6]) {
                equalizer.drawRect(cellWidth * 1, cellHeight * 2, cellWidth * 2, cellHeight * 3, paint);
            }
            if(pad.track.flags[7]) {
                equalizer.drawRect(cellWidth * 2, cellHeight * 2, cellWidth * 3, cellHeight * 3, paint);
            }
            if(pad.track.flags[8]) {
                equalizer.drawRect(cellWidth * 3, cellHeight * 2, cellWidth * 4, cellHeight * 3, paint);
            }
            if(pad.track.flags[9]) {
                equalizer.drawRect(cellWidth * 0, cellHeight * 3, cellWidth * 1, cellHeight * 4, paint);
            }
            if(pad.track.flags[10]) {
                equalizer.drawRect(cellWidth * 1, cellHeight * 3, cellWidth * 2, cellHeight * 4, paint);
            }
            if(pad.track.flags[11]) {
                equalizer.drawRect(cellWidth * 2, cellHeight * 3, cellWidth * 3, cellHeight * 4, paint);
            }
            if(pad.track.flags[12]) {
                equalizer.drawRect(cellWidth * 3, cellHeight * 3, cellWidth * 4, cellHeight * 4, paint);
            }
            if(pad.track.flags[13]) {
                equalizer.drawRect(cellWidth * 0, cellHeight * 4, cellWidth * 1, cellHeight * 5, paint);
            }
            if(pad.track.flags[14]) {
                equalizer.drawRect(cellWidth * 1, cellHeight * 4, cellWidth * 2, cellHeight * 5, paint);
            }
            if(pad.track.flags[15]) {
                equalizer.drawRect(cellWidth * 2, cellHeight * 4, cellWidth * 3, cellHeight * 5, paint);
            }
            if(pad.track.flags[16]) {
                equalizer.drawRect(cellWidth * 3, cellHeight * 4, cellWidth * 4, cellHeight * 5, paint);
            }
        }
    }

}
