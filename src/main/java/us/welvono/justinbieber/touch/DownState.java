/*
 * Handles the starting state. A TapEvent aimed at the dragger's current viewport records its
 * pointer id, its point as anchor and its weight as scale, then names dragHandler as the next
 * state. Every state reads these values from the shared RouteDragger.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.TapEvent;
import us.welvono.justinbieber.events.NoteEvent;

class DownState extends StateMachine<Object, NoteEvent>.State {
	StateMachine<Object, NoteEvent>.State.Transition tapTransition = new Transition(TapEvent.class) {
		@Override
		public StateMachine<Object, NoteEvent>.State getTarget() {
			return state.dragHandler;
		}

		@Override
		public void onEvent(NoteEvent ev) {
			apply(ev);
		}

		public boolean accepts(NoteEvent ev) {
			return ev.getTarget() == state.viewport;
		}

		public void apply(NoteEvent ev) {
			state.viewport = ev.getTarget();
			state.anchor = ev.getSource();
			// Later HoldEvent and FlickEvent transitions match only this pointer id.
			state.activePointer = ev.getKind();
			state.scale = ev.getWeight();
			// Stores the touch's x coordinate in tapX.
			state.tapX = ev.getSource().coordX;
		}
	};

	final RouteDragger state;

	DownState(RouteDragger r) {
		r.super();
		state = r;
	}
}
