package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.media.SoundPad;

class ShapeSelectHandler$1$1 extends StateMachine<Object,NoteEvent>.State.Transition
{
	final ShapeSelectHandler$1 outer;
	
	ShapeSelectHandler$1$1(ShapeSelectHandler$1 p0, Object p1) {
		p0.super(p1);
		outer = p0;
	}
	
	@Override
	public StateMachine<Object,NoteEvent>.State getTarget() { return outer.owner.releaseWatcher; }
	@Override
	public void onEvent(NoteEvent p0) { this.onPressStart((NoteEvent)p0); }
	@Override
	public boolean accepts(NoteEvent e) { return this.matchesSelectedActive((NoteEvent)e); }
	
	public boolean matchesSelectedActive(NoteEvent e) {
				SoundPad machine = outer.owner.machine;
				// Pads with loopMode 0 are never handled by this state.
				return (e.getTarget() == machine && machine.loopMode > 0);
	}

	public void onPressStart(NoteEvent e) {
		// Unlike the touch handler, the start point is overwritten on every press.
		outer.owner.startPoint = e.getSource();
	
		outer.owner.touchId = e.getKind();
	
		// Covers modes 1 to 4; any other mode records the pointer but plays nothing.
		if (outer.owner.machine.triggerMode == 1 || outer.owner.machine.triggerMode == 4
				|| outer.owner.machine.triggerMode == 2 || outer.owner.machine.triggerMode == 3) {
			// Removed first so the add below leaves only one entry for the pad.
			outer.owner.host.muteSameGroup(outer.owner.machine);
			outer.owner.machine.held = true;
			outer.owner.machine.toggled = true;
	
			outer.owner.host.recordShapeEvent(outer.owner.machine);
			outer.owner.machine.trigger(false);
		}
	}
}
