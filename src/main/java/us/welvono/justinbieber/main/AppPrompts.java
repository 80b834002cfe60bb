/*
 * Two preference-backed helpers. One only counts launches and stores the first-launch time. The
 * other shows a dialog that edits the name saved for a numbered slot, keyed as PREF_FREE_NAME plus
 * the slot, so slot 3 uses PREF_FREE_NAME3.
 */
package us.welvono.justinbieber.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import us.welvono.justinbieber.utilities.PrefsHelper;

public class AppPrompts {

	public static void checkRatePrompt(final Context context, Resources resources) {
		
		// Counts launches and records the first launch date; no prompt is shown
		boolean dontShow = PrefsHelper.getBoolean2(context, "PREF_RATE_DONT_SHOW", false);
		long nbLaunch = PrefsHelper.getLong2(context, "PREF_NB_LAUNCH", 0l);
		Long dateLaunch = PrefsHelper.getLong2(context, "PREF_DATE_FIRST_LAUNCH", 0l);
		// Once the don't-show flag is set, nothing further is counted or recorded.
		if (dontShow)
			return;
		
		// The stored count is raised here, but the check below uses nbLaunch as read before that,
		// so the eighth launch reads 7 and is the first to pass.
		PrefsHelper.setLong(context, "PREF_NB_LAUNCH", nbLaunch + 1);
		
		// Zero means no first launch was stored yet, so the current time is saved once and reused
		// on every later launch.
		if (dateLaunch == 0) {
			dateLaunch = System.currentTimeMillis();
			PrefsHelper.setLong(context, "PREF_DATE_FIRST_LAUNCH", dateLaunch);
			((Activity)context).isFinishing();
		}
		
		// Both must hold: at least 7 earlier launches, and 259200000 ms (72 hours) since the
		// stored first launch.
		if (nbLaunch >= 7 && System.currentTimeMillis() >= dateLaunch + (259200000)) {
			((Activity)context).isFinishing();
		}
	}
	
	public static void showRenameDialog(final Context context, Resources resources, final int slot) {
		final String name = PrefsHelper.getString2(context, "PREF_FREE_NAME"+slot, "");
		Toast.makeText(context, name, Toast.LENGTH_LONG).show();
		
		final Dialog dialog = new Dialog(context);
		dialog.setTitle("New name");
		final LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		final EditText editNameId = new EditText(context); 
		editNameId.setText(name);
		editNameId.setPadding(4, 5, 4, 5);
		ll.addView(editNameId); 
		Button cancel = new Button(context);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ll.addView(cancel);
		Button ok = new Button(context);
		ok.setText("OK");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context, editNameId.getText().toString(), Toast.LENGTH_LONG).show();
				// The text is saved under the same slot key it was read from, so the next call
				// prefills the field with it; Cancel leaves the stored value as it was.
				PrefsHelper.setString(context, "PREF_FREE_NAME"+slot, editNameId.getText().toString());
				dialog.dismiss();
			}
		});
		ll.addView(ok);
		dialog.setContentView(ll);
		dialog.show();
		
	}
	
}
