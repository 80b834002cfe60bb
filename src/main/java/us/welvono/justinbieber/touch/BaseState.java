/*
 * A state machine over NoteEvent objects that holds the SoundPad its subclasses act on.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.media.SoundPad;

public class BaseState extends StateMachine<Object, NoteEvent> {
	SoundPad machine = null;

	public SoundPad getMachine() {
		return machine;
	}
}
