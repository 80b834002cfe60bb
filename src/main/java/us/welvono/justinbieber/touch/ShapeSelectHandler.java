/*
 * Runs one sound pad through a press and release cycle for multi-touch input. There are two
 * states. pressWatcher accepts a TapEvent and moves to releaseWatcher, which accepts the
 * FlickEvent with the same pointer id and moves back. The press stores the start point and pointer
 * id in fields that both states share. The release reads these to decide whether to stop the pad.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.activity.MTCursor;
import us.welvono.justinbieber.events.FlickEvent;
import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.events.TapEvent;
import us.welvono.justinbieber.main.SequencerView;
import us.welvono.justinbieber.media.SoundPad;
import us.welvono.justinbieber.media.Vec2;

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
	 * Pointer id from the pressing event's getKind(). It is -1 until the first press and is not
	 * reset on release.
	 */
	long touchId = -1;
	
    /**
     * Set on every press and read on release in modes 2 and 3 to measure how far the pointer
     * moved.
     */
    Vec2 startPoint = null;
    Vec2 currentPoint = null;

    public StateMachine<Object,NoteEvent>.State pressWatcher = new PressWatcher(this);
    public StateMachine<Object,NoteEvent>.State releaseWatcher = new ReleaseWatcher(this);

	static class PressWatcher extends StateMachine<Object,NoteEvent>.State
	{
		final ShapeSelectHandler owner;

		PressWatcher(ShapeSelectHandler handler) {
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
		public void onEvent(NoteEvent e) { this.onPressStart(e); }
		@Override
		public boolean accepts(NoteEvent e) { return this.matchesSelectedActive(e); }

		public boolean matchesSelectedActive(NoteEvent e) {
			SoundPad machine = outer.owner.machine;
			// A press is accepted only if it is aimed at this handler's own pad and that pad's
			// loopMode is positive. With loopMode 0 or below the pad gets no press handling here.
			return (e.getTarget() == machine && machine.loopMode > 0);
		}

		public void onPressStart(NoteEvent e) {
			outer.owner.startPoint = e.getSource();

			outer.owner.touchId = e.getKind();

			// In other trigger modes the press still stores the point and id, and the target is
			// still releaseWatcher, but nothing on the pad changes.
			if (outer.owner.machine.triggerMode == 1 || outer.owner.machine.triggerMode == 4
					|| outer.owner.machine.triggerMode == 2 || outer.owner.machine.triggerMode == 3) {
				outer.owner.host.muteSameGroup(outer.owner.machine);
				outer.owner.machine.held = true;
				outer.owner.machine.toggled = true;

				outer.owner.host.recordShapeEvent(outer.owner.machine);
				outer.owner.machine.trigger(false);
			}
		}
	}

	static class ReleaseWatcher extends StateMachine<Object,NoteEvent>.State
	{
		final ShapeSelectHandler owner;

		ReleaseWatcher(ShapeSelectHandler handler) {
			handler.super();
			owner = handler;
		}

		StateMachine<Object,NoteEvent>.State.Transition releaseHandler =
				new ReleaseHandler(this, FlickEvent.class);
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
			// Only the pointer saved by the press can end it. A flick from another finger is not
			// accepted.
			return t.getKind() == outer.owner.touchId;
		}

		public void onRelease(NoteEvent e) {
			// Modes 1 and 4 always stop on release. The release is recorded before the flags are
			// cleared and playback is paused.
			if (outer.owner.machine.triggerMode == 1 || outer.owner.machine.triggerMode == 4) {
				outer.owner.host.recordShapeRelease(outer.owner.machine);
				outer.owner.machine.held = false;
				outer.owner.machine.toggled = false;
				outer.owner.machine.pausePlayback();
			}
			// Modes 2 and 3 always clear the flags. They pause, and record the release, only when
			// the pointer lifts far from the press point. A lift close to the press point leaves
			// the pad playing.
			if (outer.owner.machine.triggerMode == 2 || outer.owner.machine.triggerMode == 3 ) {
				outer.owner.machine.held = false;
				outer.owner.machine.toggled = false;

				// only stop once the pointer has moved far enough from the press point
				outer.owner.currentPoint = e.getSource();
				// Threshold is width times 2; a pad 20 wide stops past a distance of 40.
				if (Vec2.distance(outer.owner.startPoint, outer.owner.currentPoint)
						> outer.owner.machine.width * 2.0F) {
					outer.owner.machine.pausePlayback();
					outer.owner.host.recordShapeRelease(outer.owner.machine);
				}
			}
		}
	}
}
