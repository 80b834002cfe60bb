package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.NoteEvent;

class ShapeTouchHandler$2$1 extends StateMachine<Object,NoteEvent>.State.Transition
{
	final ShapeTouchHandler$2 outer;
	
	ShapeTouchHandler$2$1(ShapeTouchHandler$2 p0, Object p1) {
		p0.super(p1);
		outer = p0;
	}
	
	@Override
	public StateMachine<Object,NoteEvent>.State getTarget() { return outer.owner.releaseWatcher; }
	@Override
	public void onEvent(NoteEvent p0) { this.onDrag((NoteEvent)p0);  }
	@Override
	public boolean accepts(NoteEvent e) { return this.matchesPointer((NoteEvent)e); }
	
	public boolean matchesPointer(NoteEvent t) {
			return t.getKind() == outer.owner.touchId; 
	}

    public void onDrag(NoteEvent e) {
        // Only mode 2 can be stopped by dragging away; other modes ignore movement.
        if (outer.owner.machine.triggerMode == 2)
            outer.owner.transitionTo(e);
    }
}
