package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.FlickEvent;
import us.welvono.justinbieber.events.HoldEvent;
import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.media.Vec2;

/**
 * Two-pointer state after a pinch; holds from either pointer scale around the other.
 */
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
			// Either tracked pointer lifting leaves this state.
			return ev.getKind() == state.activePointer || ev.getKind() == state.secondPointer;
		}
		
		public void apply( NoteEvent ev )
		{
		    // Promotes the second pointer when the first lifts; latest is not updated here, unlike
		    // UpState.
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
		    // s0/s1 hold the points to commit; only the moving pointer's entry is replaced.
		    Vec2 s0 = state.anchor, s1 = state.pivot;
		    Vec2 current = ev.getSource();
		    Vec2 p, other;
		    if( ev.getKind() == state.activePointer )
		    {
		        s0 = ev.getSource();
		        p = state.anchor;
		        other = state.pivot;
		    }
		    else
		    {
		        s1 = ev.getSource();
		        p = state.pivot;
		        other = state.anchor;
		    }
		    // Scales around the stationary pointer by the ratio of new to old distance from it.
		    if( state.applyRotation(state.viewport, other, p, current) )
		    {
		        state.redraw();
		        // Commit happens only if applyRotation reports success.
		        state.anchor = s0;
		        state.pivot = s1;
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
