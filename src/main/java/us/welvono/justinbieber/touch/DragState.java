/*
 * Handles a single tracked pointer. A HoldEvent from the active pointer scrolls the viewport by
 * its move since the anchor and targets pinchHandler. A TapEvent on the viewport records a second
 * pointer and targets upHandler. A FlickEvent from the active pointer targets downHandler and
 * changes nothing.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.FlickEvent;
import us.welvono.justinbieber.events.HoldEvent;
import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.events.TapEvent;
import us.welvono.justinbieber.media.Vec2;

class DragState extends StateMachine<Object, NoteEvent>.State {

	StateMachine<Object, NoteEvent>.State.Transition holdTransition = new Transition(HoldEvent.class) {

		@Override
		public StateMachine<Object, NoteEvent>.State getTarget() {
			return state.pinchHandler;
		}

		@Override
		public void onEvent(NoteEvent ev) {
			apply(ev);
		}

		public boolean accepts(NoteEvent ev) {
			if (ev.getKind() != state.activePointer)
				return false;
			// accepts has a side effect: latest is stored even when the move is too small, and
			// apply relies on that value.
			state.latest = ev.getSource();
			// minGap is compared with a squared distance, so an offset of 30,10 gives exactly 1000
			// and is accepted, while 30,0 gives 900 and is rejected.
			return !(Vec2.distanceSquared(state.anchor, state.latest) < state.minGap);
		}

		public void apply(NoteEvent ev) {
			Vec2 displacement = Vec2.subtract(state.latest,
					state.anchor);		
			state.viewport.scrollBy(displacement.coordX, displacement.coordY,
				true);
			// Moving anchor to latest makes the next scroll relative to this point rather than to
			// the first touch.
			state.anchor = state.latest;
			state.redraw();
		}
	};

	StateMachine<Object, NoteEvent>.State.Transition tapTransition = new Transition(TapEvent.class) {
		@Override
		public StateMachine<Object, NoteEvent>.State getTarget() {
			return state.upHandler;
		}

		@Override
		public void onEvent(NoteEvent ev) {
			apply(ev);
		}

		public boolean accepts(NoteEvent ev) {
			return ev.getTarget() == state.viewport;
		}

		public void apply(NoteEvent ev) {
			state.pivot = ev.getSource();
			// target starts equal to pivot, so UpState measures the second pointer's first move
			// from here.
			state.target = state.pivot;
			state.secondPointer = ev.getKind();
		}
	};

	StateMachine<Object, NoteEvent>.State.Transition flickTransition = new Transition(FlickEvent.class) {
		@Override
		public StateMachine<Object, NoteEvent>.State getTarget() {
			return state.downHandler;
		}

		@Override
		public void onEvent(NoteEvent ev) {
			apply(ev);
		}

		public boolean accepts(NoteEvent ev) {
			return ev.getKind() == state.activePointer;
		}

		public void apply(NoteEvent ev) {
		}
	};

	final RouteDragger state;

	DragState(RouteDragger r) {
		r.super();
		state = r;
	}
}
