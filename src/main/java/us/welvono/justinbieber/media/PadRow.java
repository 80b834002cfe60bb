/*
 * Scrolls a row of pads as one unit: the row's transform and each member's transform get the same
 * x offset, so they stay aligned. updateBounds reads the row's screen edges back from its matrix
 * for the limit checks.
 */
package us.welvono.justinbieber.media;

import android.graphics.Matrix;

import java.util.Collection;

import us.welvono.justinbieber.activity.MTCursor;

public class PadRow extends SoundPad {


    public float right;
    public float top2;
    public float bottom;
    public float left2;
    Collection<SoundPad> members;
    public float scaleX = 1;
    public float scaleY = 1;


    public PadRow(MTCursor cursor, float xpos, float ypos, float size, float spacing, Collection<SoundPad> members) {
        super(cursor, xpos, ypos, size, spacing, spacing, spacing, 10);

        this.members = members;
    }


    /**
     * Scrolls the row horizontally within its limits and moves its member pads along.
     *
     * @return always false
     */
    @Override
    public boolean scrollBy(float xOff, float yOff, boolean fail) {

        // A move past a limit is dropped, not shortened. With width 100 and right at 95, xOff 10
        // gives 105 > 100, so nothing moves.
        updateBounds();
        if (xOff < 0) {
            if (left2 + xOff < width * -(7)) {
                xOff = 0;
            }
        }
        if (xOff > 0) {
            if (right + xOff > width) {
                xOff = 0;
            }
        }
        transform.postTranslate(xOff, 0);
        updateBounds();
        for (SoundPad pad : members) {
            pad.scrollBy(xOff, 0, true);
        }
        return false;
    }

    public void updateBounds() {

        float[] matrixArray = new float[9];
        transform.getValues(matrixArray);
        scaleX = matrixArray[Matrix.MSCALE_X];
        scaleY = matrixArray[Matrix.MSCALE_Y];
        // Each edge is the stored position plus the translation, with the size scaled. Left 0,
        // translation -150, width 100 and scale 1 give left2 -150 and right -50.
        top2 = top + matrixArray[Matrix.MTRANS_Y];
        bottom = (top + matrixArray[Matrix.MTRANS_Y]) + (height * scaleY);
        left2 = left + matrixArray[Matrix.MTRANS_X];
        right = (left + matrixArray[Matrix.MTRANS_X]) + (width * scaleX);
    }

    /**
     * Returns current X offset of row.
     *
     * @return X offset of row
     */
    public float getOffsetX() {

        final float[] matrixComponents = new float[9];
        transform.getValues(matrixComponents);
        float x = matrixComponents[Matrix.MTRANS_X];
        return (x);
    }


}
