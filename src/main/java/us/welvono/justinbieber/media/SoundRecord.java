/*
 * Holds one row of sound metadata copied from a database cursor. Columns 0 to 5 are read in a
 * fixed order.
 */
package us.welvono.justinbieber.media;

import android.database.Cursor;

public class SoundRecord {
	/**
	 * The cursor must already be positioned on a row whose first six columns hold the uid, name,
	 * source, thumbnail, category and note.
	 */
	public SoundRecord(Cursor c) {
		uid = c.getString(0);
		name = c.getString(1);
		source = c.getString(2);
		setThumbnail(c.getString(3));
		setCategory(c.getString(4));
		note = c.getString(5);
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	private String uid;
	private String name;
	private String source;
	private String note;
	private String thumbnail;
	private String category;
}
