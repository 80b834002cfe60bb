package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.events.TapEvent;

/**
 * Idle state waiting for a TapEvent on this pad.
 */
class ShapeSelectHandler$1 extends StateMachine<Object,NoteEvent>.State
{
	final ShapeSelectHandler owner;
	
	ShapeSelectHandler$1(ShapeSelectHandler p0) {
		p0.super();
		owner = p0;
	}
	
	/**
	 * Leads to releaseWatcher after the press.
	 */
	StateMachine<Object,NoteEvent>.State.Transition pressHandler = new ShapeSelectHandler$1$1(this, TapEvent.class);
}
