package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.main.SequencerView;
import us.welvono.justinbieber.media.SoundPad;
import us.welvono.justinbieber.media.Vec2;

/**
 * Touch state machine for a SoundPad; the five handler states share this object's fields, so a
 * transition's writes are what the next state reads.
 */
public class RouteDragger extends BaseState {
	/**
	 * Compared against squared distance, so moves under about 31.6 units (sqrt of 1000) are
	 * ignored.
	 */
	final int minGap = 1000;
	float scale;
	Vec2 anchor = null, pivot = null, latest = null, target = null;
	float tapX = Float.NaN;
	long activePointer = -1;
	long secondPointer = -1;
	SequencerView view;
	SoundPad viewport = null;
	
	public StateMachine<Object, NoteEvent>.State
			downHandler = new DownState(this),
			dragHandler = new DragState(this),
			pinchHandler = new PinchState(this),
			upHandler = new UpState(this),
			releaseHandler = new ReleaseState(this);

	public RouteDragger(SequencerView view, SoundPad viewport) {
		super();
		this.view = view;
		this.viewport = viewport;
	}

	void redraw() {
		view.invalidate();
	}

	// Scales around center by the ratio of its distances to newPoint and oldPoint.
	boolean applyScale(SoundPad viewport, Vec2 center, Vec2 oldPoint,
			Vec2 newPoint) {
		// Ratio of distances from center, e.g. 30 to the new point over 20 to the old gives 1.5; a
		// zero old distance yields infinity or NaN.
		double ratio = Vec2.distance(center, newPoint) / Vec2.distance(center, oldPoint);
		if (center.coordY > viewport.stepSize - 70 && center.coordX < viewport.size - 70) {
			viewport.onDrag((float) ratio, center, true);
			return true;
		} else
			if (!(center.coordX > viewport.size - 70 && center.coordY < viewport.stepSize - 70)) {
				viewport.onDrag((float) ratio, center, true);
		}
		// onDragStep runs in both non-early branches, and the method always returns true.
		viewport.onDragStep((float) ratio, center, true, 1f);
		return true;
	}

}
