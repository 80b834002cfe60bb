/*
 * Static view helpers: one spins an ImageView endlessly about its center and returns the animation
 * so the caller can cancel it, and two set a view's layout width and height from dp values.
 */
package us.welvono.justinbieber.utilities;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Animation library and sizing utility for Views
 */
public class ViewAnimator {

    public static RotateAnimation startSpin(ImageView loader, int durationMillis) {
        // Pivot fractions of 0.5 relative to the view put the rotation point at its center; the
        // linear interpolator and infinite repeats give a steady spin that never ends on its own.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(durationMillis);

        loader.setAnimation(rotate);
        loader.startAnimation(rotate);

        return rotate;
    }

    /**
     * changes an Image View size and scale type programmatically
     *
     * @param view
     * @param dp
     */
    public static void sizeImage(ImageView view, Integer dp, boolean writeheight) {
        // Converts dp to pixels with the system display metrics, truncating toward zero, so 48 dp
        // is 96 px at density 2.0 and 72 px at 1.5. A null dp throws NullPointerException when
        // unboxed.
        int dimen = (int) TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        dp, Resources.getSystem().getDisplayMetrics());

        // The view must already have layout params; both sides get the same size, so the image
        // area is square.
        view.getLayoutParams().height = dimen;
        view.getLayoutParams().width = dimen;
        view.setScaleType(writeheight ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
    }


    /**
     * resize the height and width of a text object
     * @param view
     * @param width
     * @param height
     */
    public static void sizeText(TextView view, Integer width, Integer height) {
        int widthDp = (int) TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        width, Resources.getSystem().getDisplayMetrics());

        int heightDp = (int) TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        height, Resources.getSystem().getDisplayMetrics());

        view.getLayoutParams().height = heightDp;
        view.getLayoutParams().width = widthDp;

        view.setGravity(Gravity.CENTER);


    }
}
