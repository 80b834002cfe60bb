/*
 * Handles two pointers after DragState's tap. A HoldEvent from either pointer that has moved at
 * least the squared minGap from its stored point scales the viewport twice. The first scaling is
 * around anchor, by the second pointer's move from pivot to target. The second is around target,
 * by the first pointer's move from anchor to latest. The transition then redraws, commits both
 * points and targets releaseHandler. A FlickEvent from either pointer targets dragHandler. If the
 * flick came from the active pointer, the second pointer's id and points take over.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.FlickEvent;
import us.welvono.justinbieber.events.HoldEvent;
import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.media.Vec2;

class UpState extends StateMachine<Object, NoteEvent>.State {
	StateMachine<Object, NoteEvent>.State.Transition holdTransition = new Transition(HoldEvent.class) {
		@Override
		public StateMachine<Object, NoteEvent>.State getTarget() {
			return state.releaseHandler;
		}

		@Override
		public void onEvent(NoteEvent ev) {
			apply(ev);
		}

		public boolean accepts(NoteEvent ev) {
			if (ev.getKind() != state.activePointer)
				return false;
			// Only latest is refreshed here. target keeps the value set by the tap or by the other
			// hold transition's accepts.
			state.latest = ev.getSource();
			return !(Vec2.distanceSquared(state.anchor, state.latest) < state.minGap);
		}

		public void apply(NoteEvent ev) {
			// Both calls run on every accepted move, whichever pointer moved. The unmoved pointer
			// gives a ratio of 1 for its call.
			state.applyScale(state.viewport, state.anchor, state.pivot, state.target);

			state.applyScale(state.viewport, state.target, state.anchor, state.latest);
			state.redraw();

			// Committing after both scalings means each later move is measured from these points.
			state.anchor = state.latest;
			state.pivot = state.target;
		}
	};

	StateMachine<Object, NoteEvent>.State.Transition secondHoldTransition = new Transition(HoldEvent.class) {
		@Override
		public StateMachine<Object, NoteEvent>.State getTarget() {
			return state.releaseHandler;
		}

		@Override
		public void onEvent(NoteEvent ev) {
			apply(ev);
		}

		public boolean accepts(NoteEvent ev) {
			if (ev.getKind() != state.secondPointer)
				return false;
			// This write to target in accepts is the value that apply then uses as the second
			// pointer's new point.
			state.target = ev.getSource();
			return !(Vec2.distanceSquared(state.pivot, state.target) < state.minGap);
		}

		public void apply(NoteEvent ev) {
			state.applyScale(state.viewport, state.anchor, state.pivot, state.target);

			state.applyScale(state.viewport, state.target, state.anchor, state.latest);
			state.redraw();
			state.anchor = state.latest;
			state.pivot = state.target;
		}
	};

	StateMachine<Object, NoteEvent>.State.Transition flickTransition = new Transition(FlickEvent.class) {
		@Override
		public StateMachine<Object, NoteEvent>.State getTarget() {
			return state.dragHandler;
		}

		@Override
		public void onEvent(NoteEvent ev) {
			apply(ev);
		}

		public boolean accepts(NoteEvent ev) {
			return ev.getKind() == state.activePointer
					|| ev.getKind() == state.secondPointer;
		}

		public void apply(NoteEvent ev) {
			if (ev.getKind() == state.activePointer) {
				state.activePointer = state.secondPointer;
				state.anchor = state.pivot;
				state.latest = state.target;
			}
		}
	};

	final RouteDragger state;

	UpState(RouteDragger r) {
		r.super();
		state = r;
	}
}
