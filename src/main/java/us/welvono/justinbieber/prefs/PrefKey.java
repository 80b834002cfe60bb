/*
 * Lists preference keys for pad settings on the grid, each constant pairing an int code with a
 * label string that getLabel returns.
 */
package us.welvono.justinbieber.prefs;

public enum PrefKey {

	PREF_MEDIA_ON_GRID(0x1, "PREF_MEDIA_ON_GRID"),
	PREF_POS_MEDIA_ON_GRID(0x2, "PREF_POS_MEDIA_ON_GRID"),
	PREF_MODE_MEDIA_ON_GRID(0x3, "PREF_MODE_MEDIA_ON_GRID"),
	PREF_VOL_MEDIA_ON_GRID(0x4, "PREF_VOL_MEDIA_ON_GRID"),
	PREF_COLOR_BTN_MEDIA_ON_GRID(0x5, "PREF_COLOR_BTN_MEDIA_ON_GRID"),
	PREF_COLOR_LIGHT_MEDIA_ON_GRID(0x6, "PREF_COLOR_LIGHT_MEDIA_ON_GRID"),
	PREF_LIGHT_MEDIA_ON_GRID(0x7, "PREF_LIGHT_MEDIA_ON_GRID"),
	PREF_CHOKE_ON_GRID(0x7, "PREF_CHOKE_ON_GRID");

	/**
	 * Every label spells its constant's own name, so getLabel() returns the same string as name().
	 */
	private final String label;

	private final int code;

    PrefKey(int i, String label) {code = i; this.label = label;}

	public String getLabel() {
		return label;
	}
}
