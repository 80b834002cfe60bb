package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.FlickEvent;
import us.welvono.justinbieber.events.HoldEvent;
import us.welvono.justinbieber.events.NoteEvent;

/**
 * Tracking state while a pointer is down on the pad; both transitions accept only the recorded
 * pointer.
 */
class ShapeTouchHandler$2 extends StateMachine<Object,NoteEvent>.State
{
	final ShapeTouchHandler owner;
	
	ShapeTouchHandler$2(ShapeTouchHandler p0) {
		p0.super();
		owner = p0;
	}
	
	/**
	 * HoldEvent keeps the state at releaseWatcher.
	 */
	StateMachine<Object,NoteEvent>.State.Transition dragHandler = new ShapeTouchHandler$2$1(this, HoldEvent.class);
	/**
	 * A FlickEvent ends the touch and returns to pressWatcher.
	 */
	StateMachine<Object,NoteEvent>.State.Transition releaseHandler = new ShapeTouchHandler$2$2(this, FlickEvent.class);
}
