/*
 * Handles two tracked pointers. A HoldEvent from either pointer scales the viewport around the
 * pointer that did not move, by the moving pointer's change in distance from it. The new point is
 * committed only when applyScale returns true. A FlickEvent from either pointer targets
 * pinchHandler. If the flick came from the active pointer, the second pointer takes over its id,
 * and the pivot becomes the anchor.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.FlickEvent;
import us.welvono.justinbieber.events.HoldEvent;
import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.media.Vec2;

class ReleaseState extends StateMachine<Object, NoteEvent>.State
{
	
	StateMachine<Object, NoteEvent>.State.Transition flickTransition
		= new Transition( FlickEvent.class ) {
		@Override
		public StateMachine<Object, NoteEvent>.State getTarget()
		{
			return state.pinchHandler;
		}

		@Override
		public void onEvent(NoteEvent ev)
		{
			apply( (NoteEvent) ev );
		}
		
		public boolean accepts( NoteEvent ev )
		{
			return ev.getKind() == state.activePointer || ev.getKind() == state.secondPointer;
		}
		
		public void apply( NoteEvent ev )
		{
		    // A flick from the second pointer needs no change, because activePointer and anchor
		    // already belong to the remaining pointer.
		    if( ev.getKind() == state.activePointer )
		    {
		        state.activePointer = state.secondPointer;
		        state.anchor = state.pivot;
		    }
		}
	};
	
	StateMachine<Object, NoteEvent>.State.Transition holdTransition
		= new Transition( HoldEvent.class ) {
		@Override
		public void onEvent(NoteEvent ev)
		{
			apply( (NoteEvent) ev );
		}

		public void apply( NoteEvent ev )
		{
		    // These hold the points to commit; only the moving pointer's entry is replaced.
		    Vec2 nextAnchor = state.anchor, nextPivot = state.pivot;
		    Vec2 current = ev.getSource();
		    Vec2 oldPoint, center;
		    // accepts rejects any other id, so the else branch handles only the second pointer.
		    if( ev.getKind() == state.activePointer )
		    {
		        nextAnchor = ev.getSource();
		        oldPoint = state.anchor;
		        center = state.pivot;
		    }
		    else
		    {
		        nextPivot = ev.getSource();
		        oldPoint = state.pivot;
		        center = state.anchor;
		    }
		    // oldPoint is the stored position before this event, so the ratio compares the
		    // pointer's old distance from center with its new one.
		    if( state.applyScale(state.viewport, center, oldPoint, current) )
		    {
		        state.redraw();
		        // Commit happens only if applyScale reports success.
		        state.anchor = nextAnchor;
		        state.pivot = nextPivot;
		    }
		}
			
		public boolean accepts( NoteEvent ev )
		{
			return ev.getKind() == state.activePointer || ev.getKind() == state.secondPointer;
		}

	};

	final RouteDragger state;
	
	ReleaseState( RouteDragger r )
	{
		r.super();
		state = r;
	}
}
