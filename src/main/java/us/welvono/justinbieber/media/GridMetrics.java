/*
 * Turns a screen size into grid layout numbers: mode 1 gives an 8-cell by 4-cell grid, and mode 0
 * gives a 5-cell by 3-cell grid, turned to suit portrait or landscape. It also gives the insets
 * that centre a border and a marker in a cell, and a fixed set of dp sizes converted to pixels.
 * The constructor computes every value once. The results are public fields that callers read
 * directly.
 */
package us.welvono.justinbieber.media;

import android.content.res.Resources;
import android.util.TypedValue;

public class GridMetrics {
	public GridMetrics(Resources resources, int width, int height, int markerBorderWidth, int markerHeight, boolean useStatusBar, int mode) {
		this.width = width;
		this.height = height;
		this.mode = mode;
		// The margin is a tenth of the height and is taken off the usable height only when
		// useStatusBar is set. For example, height 1000 gives margin 100 and innerHeight 900.
		margin = height / 10;
		innerHeight = (useStatusBar ? height - margin : height);
		innerWidth = width;

		// The two orientation tests are complementary, so exactly one branch sets the grid for
		// mode 0 or 1. Any other mode leaves columns, rows and cell sizes at 0.
		if (mode == 1) {
			if (innerWidth < innerHeight) {
				// Portrait column count
				columns = 4;
				rows = 8;

				// Integer division drops the remainder. For example, with width 600 and
				// innerHeight 900 in portrait mode 1, cellWidth is 150 and cellHeight is 900/8 =
				// 112.
				cellWidth = innerWidth / columns;
				cellHeight = innerHeight / rows;
				pageOffsetX = 0;
				pageOffsetY = cellHeight;
				iconSize = 28;
				flipped = 0;
			}

			if (innerWidth >= innerHeight) {
				// Landscape column count
				columns = 8;
				rows = 4;

				cellWidth = innerWidth / columns;
				cellHeight = innerHeight / rows;
				// In landscape the page offset moves to the X axis, and flipped is set to 1.
				pageOffsetX = cellWidth;
				pageOffsetY = 0;
				iconSize = 28;
				flipped = 1;
			}
		} else if (mode == 0) {
			if (innerWidth < innerHeight) {
				// Portrait column count
				columns = 3;
				rows = 5;

				cellWidth = innerWidth / columns;
				cellHeight = innerHeight / rows;
				pageOffsetX = 0;
				pageOffsetY = cellHeight;
				iconSize = 12;
				flipped = 0;
			}

			if (innerWidth >= innerHeight) {
				// Landscape column count
				columns = 5;
				rows = 3;

				cellWidth = innerWidth / columns;
				cellHeight = innerHeight / rows;
				pageOffsetX = cellWidth;
				pageOffsetY = 0;
				iconSize = 12;
				flipped = 1;
			}
		}

		// These insets centre a square of the given size in a cell, half the spare space on each
		// side. For example, a 150-pixel cell and a 50-pixel border give an inset of 50.
		borderInsetX = (cellWidth - markerBorderWidth) / 2;
		borderInsetY = (cellHeight - markerBorderWidth) / 2;
		markerInsetX = (cellWidth - markerHeight) / 2;
		markerInsetY = (cellHeight - markerHeight) / 2;
		
		largeDp = 20;
		mediumDp = 14;
		smallDp = 10;
		tinyDp = 6;
		hairlineDp = 2;

		// applyDimension scales by the display density, and the cast truncates. For example, 14 dp
		// at density 2.0 gives 28 px.
		largePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, largeDp, resources.getDisplayMetrics());
		mediumPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mediumDp, resources.getDisplayMetrics());
		smallPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, smallDp, resources.getDisplayMetrics());
		tinyPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tinyDp, resources.getDisplayMetrics());
		hairlinePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, hairlineDp, resources.getDisplayMetrics());
	}

	public int width;
	public int height;
	public int cellWidth;
	public int cellHeight;
	public int columns;
	public int rows;
	public int margin;
	public int flipped;
	public int innerWidth;
	public int innerHeight;
	public int pageOffsetX;
	public int pageOffsetY;
	public int mode;
	public int iconSize;
	public int borderInsetX;
	public int borderInsetY;
	public int markerInsetX;
	public int markerInsetY;
	
	public int largePx;
	public int mediumPx;
	public int smallPx;
	public int tinyPx;
	public int hairlinePx;

	public int largeDp;
	public int mediumDp;
	public int smallDp;
	public int tinyDp;
	public int hairlineDp;
}
