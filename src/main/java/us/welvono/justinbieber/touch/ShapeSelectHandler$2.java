package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.FlickEvent;
import us.welvono.justinbieber.events.NoteEvent;

/**
 * Tracking state; a FlickEvent from the recorded pointer ends it.
 */
class ShapeSelectHandler$2 extends StateMachine<Object,NoteEvent>.State
{
	final ShapeSelectHandler owner;
	
	ShapeSelectHandler$2(ShapeSelectHandler p0) {
		p0.super();
		owner = p0;
	}
	
	/**
	 * Returns to pressWatcher after handling.
	 */
	StateMachine<Object,NoteEvent>.State.Transition moveHandler = new ShapeSelectHandler$2$1(this, FlickEvent.class);
}
