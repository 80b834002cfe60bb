package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.activity.MTCursor;
import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.main.SequencerView;
import us.welvono.justinbieber.media.ActionScheduler;
import us.welvono.justinbieber.media.SoundPad;
import us.welvono.justinbieber.media.Vec2;

/**
 * Per-pad touch states: pressWatcher waits for a tap on this pad, releaseWatcher tracks that one
 * pointer until it lifts, then control returns to pressWatcher.
 */
public class ShapeTouchHandler extends BaseState {

	MTCursor cursor;
	SequencerView host;
	public ShapeTouchHandler(SequencerView sequencer, MTCursor cursor, SoundPad pad) {
		super();
		this.cursor = cursor;
		this.host = sequencer;
		this.machine = pad;
	}
	
	/**
	 * Pointer kind of the press being tracked; -1 until the first press is handled.
	 */
	long touchId = -1;
	
    Vec2 startPoint = null;
    Vec2 currentPoint = null;

    public StateMachine<Object,NoteEvent>.State pressWatcher = new ShapeTouchHandler$1(this);
    public StateMachine<Object,NoteEvent>.State releaseWatcher = new ShapeTouchHandler$2(this);

    // Stops the pad once the pointer has moved far enough away from where it was pressed.
    final void transitionTo(NoteEvent e) {
        currentPoint = e.getSource();
        // Compares squared distance against width times 5, so the threshold grows with pad width;
        // a pad 20 wide stops once squared distance exceeds 100.
        if (Vec2.distanceSquared(startPoint, currentPoint) > machine.width * 5.0F) {
            // Pads with loopMode 0 are driven as an ActionScheduler, so they are stopped by
            // clearing looping and cancelling, not by pausing.
            if (machine.loopMode == 0) {
                ((ActionScheduler)machine).looping = false;
                ((ActionScheduler)machine).cancelAll();
            } else {
                machine.pausePlayback();
            }
        }
    }

}
