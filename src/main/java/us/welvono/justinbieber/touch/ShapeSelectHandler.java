package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.activity.MTCursor;
import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.main.SequencerView;
import us.welvono.justinbieber.media.SoundPad;
import us.welvono.justinbieber.media.Vec2;

/**
 * Selection variant of the touch states, used for pads whose loopMode is above 0.
 */
public class ShapeSelectHandler extends BaseState {

	MTCursor cursor;
	SequencerView host;
	public ShapeSelectHandler(SequencerView sequencer, MTCursor cursor, SoundPad pad) {
		super();
		this.cursor = cursor;
		this.host = sequencer;
		this.machine = pad;
	}
	
	/**
	 * Pointer kind of the current press, -1 before any press.
	 */
	long touchId = -1;
	
    Vec2 startPoint = null;
    Vec2 currentPoint = null;

    /**
     * pressWatcher and releaseWatcher alternate the same way as in ShapeTouchHandler.
     */
    public StateMachine<Object,NoteEvent>.State pressWatcher = new ShapeSelectHandler$1(this);
    public StateMachine<Object,NoteEvent>.State releaseWatcher = new ShapeSelectHandler$2(this);
}
