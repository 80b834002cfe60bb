/*
 * Handles a single pointer after DragState or ReleaseState. HoldEvents from the active pointer
 * keep scrolling by each step's offset with no minimum distance, and they take the event weight. A
 * TapEvent on the viewport records a second pointer and its pivot, then targets releaseHandler. A
 * FlickEvent from the active pointer targets downHandler without changing any field.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.FlickEvent;
import us.welvono.justinbieber.events.HoldEvent;
import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.events.TapEvent;
import us.welvono.justinbieber.media.Vec2;

class PinchState extends StateMachine<Object, NoteEvent>.State {

	StateMachine<Object, NoteEvent>.State.Transition holdTransition = new Transition(HoldEvent.class) {

		@Override
		public void onEvent(NoteEvent ev) {
			apply(ev);
		}

		public boolean accepts(NoteEvent ev) {
			return ev.getKind() == state.activePointer;
		}

		public void apply(NoteEvent ev) {
			Vec2 nextAnchor = ev.getSource();
			// The offset is the new point minus anchor. For example, anchor 10,10 and an event at
			// 14,7 scroll by 4,-3.
			Vec2 displacement = Vec2.subtract(nextAnchor, state.anchor);
			state.viewport.scrollBy(displacement.coordX, displacement.coordY,
					true);
			state.anchor = nextAnchor;

			// scale keeps the last weight.
			state.scale = ev.getWeight();
			state.redraw();
		}
	};

	StateMachine<Object, NoteEvent>.State.Transition tapTransition = new Transition(TapEvent.class) {
		@Override
		public StateMachine<Object, NoteEvent>.State getTarget() {
			return state.releaseHandler;
		}

		@Override
		public void onEvent(NoteEvent ev) {
			apply(ev);
		}

		public boolean accepts(NoteEvent ev) {
			return ev.getTarget() == state.viewport;
		}

		public void apply(NoteEvent ev) {
			// anchor is left as it is, so releaseHandler uses anchor and this pivot as the two
			// ends of its scaling.
			state.secondPointer = ev.getKind();
			state.pivot = ev.getSource();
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

	PinchState(RouteDragger r) {
		r.super();
		state = r;
	}
}
