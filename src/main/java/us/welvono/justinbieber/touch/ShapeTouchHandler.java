/*
 * Runs one sound pad through press, drag and release for multi-touch input. pressWatcher accepts
 * any TapEvent aimed at the pad and moves to releaseWatcher. While in releaseWatcher, HoldEvents
 * from the same pointer are drags that keep the state unchanged, and the matching FlickEvent is
 * the release that returns to pressWatcher. All transitions share the pointer id and start point.
 * startPoint is cleared at the end of each release. When loopMode is nonzero the pad is played
 * through trigger and pausePlayback. When loopMode is 0 it is played through the ActionScheduler
 * looping flag with nextRandom and cancelAll.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.activity.MTCursor;
import us.welvono.justinbieber.events.FlickEvent;
import us.welvono.justinbieber.events.HoldEvent;
import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.events.TapEvent;
import us.welvono.justinbieber.main.SequencerView;
import us.welvono.justinbieber.media.ActionScheduler;
import us.welvono.justinbieber.media.SoundPad;
import us.welvono.justinbieber.media.Vec2;

public class ShapeTouchHandler extends BaseState {

	MTCursor cursor;
	SequencerView host;
	public ShapeTouchHandler(SequencerView sequencer, MTCursor cursor, SoundPad pad) {
		super();
		this.cursor = cursor;
		this.host = sequencer;
		this.machine = pad;
	}
	
	long touchId = -1;
	
    Vec2 startPoint = null;
    Vec2 currentPoint = null;

    public StateMachine<Object,NoteEvent>.State pressWatcher = new PressWatcher(this);
    public StateMachine<Object,NoteEvent>.State releaseWatcher = new ReleaseWatcher(this);

    // Stops the pad once the pointer has moved far enough away from where it was pressed.
    final void transitionTo(NoteEvent e) {
        // startPoint is set by handlePress and is cleared only after onRelease has called this
        // method.
        currentPoint = e.getSource();
        // The squared distance is compared with width times 5. For a pad 20 wide the limit is 100,
        // so the pad stops once the pointer is more than 10 units from the press point.
        if (Vec2.distanceSquared(startPoint, currentPoint) > machine.width * 5.0F) {
            // With loopMode 0 the pad is cast to ActionScheduler, so a pad of any other type would
            // throw ClassCastException here.
            if (machine.loopMode == 0) {
                ((ActionScheduler)machine).looping = false;
                ((ActionScheduler)machine).cancelAll();
            } else {
                machine.pausePlayback();
            }
        }
    }

	static class PressWatcher extends StateMachine<Object,NoteEvent>.State
	{
		final ShapeTouchHandler owner;

		PressWatcher(ShapeTouchHandler handler) {
			handler.super();
			owner = handler;
		}

		StateMachine<Object,NoteEvent>.State.Transition pressHandler =
				new PressHandler(this, TapEvent.class);
	}

	static class PressHandler extends StateMachine<Object,NoteEvent>.State.Transition
	{
		final PressWatcher outer;

		PressHandler(PressWatcher state, Object eventType) {
			state.super(eventType);
			outer = state;
		}

		@Override
		public StateMachine<Object,NoteEvent>.State getTarget() { return outer.owner.releaseWatcher; }
		@Override
		public void onEvent(NoteEvent e) { this.handlePress(e); }
		public boolean matchesSelected(NoteEvent e) {
			// Unlike the select handler there is no loopMode check here. Any press aimed at this
			// pad is accepted.
			return e.getTarget() == outer.owner.machine;
		}

		public void handlePress(NoteEvent e) {
			// Only the first press since the last release sets startPoint, so drag distance is
			// measured from that point.
			if (outer.owner.startPoint == null)
				outer.owner.startPoint = e.getSource();

			outer.owner.touchId =  e.getKind();

			// Pads with lightMode 0 clear the last pressed shape instead of setting it.
			outer.owner.host.setLastPressedShape(
					outer.owner.machine.lightMode > 0 ? outer.owner.machine : null);

			// Modes 1, 2 and 4 start playback on press and leave stopping to the release, or to a
			// drag in mode 2.
			if (outer.owner.machine.triggerMode == 1 || outer.owner.machine.triggerMode == 2
					|| outer.owner.machine.triggerMode == 4) {
				outer.owner.machine.held = true;
				outer.owner.host.muteSameGroup(outer.owner.machine);
				if (outer.owner.machine.loopMode != 0)
					outer.owner.machine.trigger(false);
				else
				{
					((ActionScheduler)outer.owner.machine).looping = true;
					((ActionScheduler)outer.owner.machine).nextRandom();
				}
			} else if (outer.owner.machine.triggerMode == 3) {
				// toggles between playing and stopped on each press
				outer.owner.machine.held = !outer.owner.machine.held;
				// held has just flipped to false, so this press stops what the previous press
				// started.
				if (outer.owner.machine.held == false) {
					if (outer.owner.machine.loopMode == 0) {
						((ActionScheduler)outer.owner.machine).looping = false;
						((ActionScheduler)outer.owner.machine).cancelAll();
					}
					else
						outer.owner.machine.pausePlayback();

				} else {
					outer.owner.host.muteSameGroup(outer.owner.machine);

					// When starting, mode 3 passes true to trigger, where modes 1, 2 and 4 pass
					// false.
					if (outer.owner.machine.loopMode != 0)
						outer.owner.machine.trigger(true);
					else {
						((ActionScheduler)outer.owner.machine).looping = true;
						((ActionScheduler)outer.owner.machine).nextRandom();
					}
				}
			}
		}

		@Override
		public boolean accepts(NoteEvent e) { return this.matchesSelected(e); }
	}

	static class ReleaseWatcher extends StateMachine<Object,NoteEvent>.State
	{
		final ShapeTouchHandler owner;

		ReleaseWatcher(ShapeTouchHandler handler) {
			handler.super();
			owner = handler;
		}

		StateMachine<Object,NoteEvent>.State.Transition dragHandler =
				new DragHandler(this, HoldEvent.class);
		StateMachine<Object,NoteEvent>.State.Transition releaseHandler =
				new ReleaseHandler(this, FlickEvent.class);
	}

	static class DragHandler extends StateMachine<Object,NoteEvent>.State.Transition
	{
		final ReleaseWatcher outer;

		DragHandler(ReleaseWatcher state, Object eventType) {
			state.super(eventType);
			outer = state;
		}

		@Override
		public StateMachine<Object,NoteEvent>.State getTarget() { return outer.owner.releaseWatcher; }
		@Override
		public void onEvent(NoteEvent e) { this.onDrag(e);  }
		@Override
		public boolean accepts(NoteEvent e) { return this.matchesPointer(e); }

		public boolean matchesPointer(NoteEvent t) {
			return t.getKind() == outer.owner.touchId;
		}

		/**
		 * Only mode 2 reacts to drags, stopping the pad while the finger is still down if it
		 * strays past the transitionTo distance.
		 */
		public void onDrag(NoteEvent e) {
			if (outer.owner.machine.triggerMode == 2)
				outer.owner.transitionTo(e);
		}
	}

	static class ReleaseHandler extends StateMachine<Object,NoteEvent>.State.Transition
	{
		final ReleaseWatcher outer;

		ReleaseHandler(ReleaseWatcher state, Object eventType) {
			state.super(eventType);
			outer = state;
		}

		@Override
		public StateMachine<Object,NoteEvent>.State getTarget() { return outer.owner.pressWatcher; }
		@Override
		public void onEvent(NoteEvent e) { this.onRelease(e); }
		@Override
		public boolean accepts(NoteEvent e) { return this.matchesPointer(e); }

		public boolean matchesPointer(NoteEvent t) {
			return t.getKind() == outer.owner.touchId;
		}

		public void onRelease(NoteEvent e) {
			// Modes 1 and 4 always stop on release. Mode 3 does nothing here because its next
			// press stops it.
			if (outer.owner.machine.triggerMode == 1 || outer.owner.machine.triggerMode == 4) {
				outer.owner.machine.held = false;
				if (outer.owner.machine.loopMode == 0) {
					((ActionScheduler)outer.owner.machine).looping = false;
					((ActionScheduler)outer.owner.machine).cancelAll();
				}
				else
					outer.owner.machine.pausePlayback();
			}
			else if (outer.owner.machine.triggerMode == 2) {
				// Mode 2 clears held and, when loopMode is 0, the looping flag. cancelAll or
				// pausePlayback runs only if transitionTo finds the pointer far from the press
				// point.
				outer.owner.machine.held = false;
				if (outer.owner.machine.loopMode == 0) {
					((ActionScheduler)outer.owner.machine).looping = false;
				}
				outer.owner.transitionTo(e);
			}
			// Cleared in every mode after transitionTo has used it, so the next press records its
			// own start point.
			outer.owner.startPoint = null;
		}
	}
}
