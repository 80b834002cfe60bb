package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.events.TapEvent;

/**
 * Idle state; its only transition fires on a TapEvent aimed at this pad.
 */
class ShapeTouchHandler$1 extends StateMachine<Object,NoteEvent>.State
{
	final ShapeTouchHandler owner;
	
	ShapeTouchHandler$1(ShapeTouchHandler p0) {
		p0.super();
		owner = p0;
	}
	
	/**
	 * Moves to releaseWatcher after the press is handled.
	 */
	StateMachine<Object,NoteEvent>.State.Transition pressHandler = new ShapeTouchHandler$1$1(this, TapEvent.class);
}
