/*
 * Builds a transparent dialog that cannot be cancelled, stacking an icon, an optional text label
 * and a hidden overlay image. show() spins the icon and posts a task that, after the overlay
 * delay, stops the spin and reveals the overlay; tapping the overlay dismisses the dialog. show()
 * sizes and animates the views built in the constructor, so it relies on them existing.
 */
package us.welvono.justinbieber.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import us.welvono.justinbieber.R;
import us.welvono.justinbieber.utilities.ViewAnimator;

public class ImageProgressDialog extends Dialog {
	private TextView labelView;
	private ImageView iconView, overlayView;
	private Context context;
	private int delay;
	
	/**
	 * iconResId is the icon image; overlayResId is a tap-to-dismiss overlay that stays hidden
	 * until the delay passes.
	 */
	public ImageProgressDialog(Context context,String title,
			int iconResId, int overlayResId,
			Integer messageResourceId, int overlayDelay) {
		super(context, R.style.TransparentProgressDialog);
		
		this.context = context;
		this.delay = overlayDelay;
		
		this.setTitle(null);
		// Because the dialog is not cancelable, the back key cannot close it, and the revealed
		// overlay is the user's way to close it.
		this.setCancelable(false);
		this.setOnCancelListener(null);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		getWindow().setAttributes(lp);
		
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp2.setMargins(10, 10, 10, 10);
		
		iconView = new ImageView(context);
		mainLayout.addView(iconView, lp2);
		iconView.setImageResource(iconResId);
		
		// Without a message resource no label is created, and labelView stays null.
		if ( messageResourceId != null ) {
			labelView = new TextView(context);
			labelView.setBackgroundResource(R.drawable.shape_corner_ux2);
			String message = context.getResources().getString(messageResourceId);
			labelView.setText(title+"\n"+message);
			labelView.setText(message);
			labelView.setTextColor(ContextCompat.getColor(context, R.color.sysWhite));
			labelView.setTextSize(30F);
			mainLayout.addView(labelView, lp2);
		}
		
		overlayView = new ImageView(context);
		overlayView.setImageResource(overlayResId);
		mainLayout.addView(overlayView, lp2);
		overlayView.setVisibility(View.GONE);
		
		// The same 10-pixel margins on each side apply to the layout itself and to every child.
		addContentView(mainLayout, lp2);
		
		overlayView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressWarnings("all")
			public void onClick(final View view) {
				dismiss();
			}
		});
		
	}
	
	@Override
	public void dismiss() {
		if (this == null)
			return;
		// Calls made while the dialog is not showing do nothing, and any exception from the
		// framework dismiss is swallowed, so repeated calls are harmless.
		if (!this.isShowing())
			return;
		try {
			super.dismiss();
		} catch (Exception e) {
			
		} finally {
			
		}
	}
	
	/**
	 * Created while the dialog is constructed, so tasks run on the looper of the thread that built
	 * the dialog.
	 */
	Handler handler = new Handler();
	Runnable showOverlayTask = new Runnable() {
		@Override
		public void run() {
			iconView.clearAnimation();
			overlayView.setVisibility(View.VISIBLE);
		}
	};
	
	@Override
	public void show() {
		super.show();
		ViewAnimator.sizeImage(iconView, 130, false);
		ViewAnimator.sizeText(labelView, 250, 100);
        ViewAnimator.startSpin(iconView, 500);
        // The delay is in milliseconds; for example, 3000 leaves the icon spinning alone for three
        // seconds before the overlay appears.
        handler.postDelayed(showOverlayTask, delay);
	}
}
