package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.media.Vec2;

class ShapeSelectHandler$2$1 extends StateMachine<Object,NoteEvent>.State.Transition
{
	final ShapeSelectHandler$2 outer;
	ShapeSelectHandler$2$1(ShapeSelectHandler$2 p0, Object p1) {
		p0.super(p1);
		outer = p0;
	}
	
	@Override
	public StateMachine<Object,NoteEvent>.State getTarget() { return outer.owner.pressWatcher; }
	@Override
	public void onEvent(NoteEvent p0) { this.onMove((NoteEvent)p0); }
	@Override
	public boolean accepts(NoteEvent e) { return this.matchesPointer((NoteEvent)e); }
	
	/**
	 * Events from other pointers are ignored while this touch is tracked.
	 */
	public boolean matchesPointer(NoteEvent t) {
		return t.getKind() == outer.owner.touchId; 
	}

    public void onMove(NoteEvent e) {
        // Modes 1 and 4 release and pause unconditionally on this event.
        if (outer.owner.machine.triggerMode == 1 || outer.owner.machine.triggerMode == 4) {
            outer.owner.host.recordShapeRelease(outer.owner.machine);
            outer.owner.machine.held = false;
            outer.owner.machine.toggled = false;
            outer.owner.machine.pausePlayback();
        }
        // Held and toggled are cleared even when the pad keeps playing because the move was too
        // short.
        if (outer.owner.machine.triggerMode == 2 || outer.owner.machine.triggerMode == 3 ) {
            outer.owner.machine.held = false;
            outer.owner.machine.toggled = false;

            // only stop once the pointer has moved far enough from the press point
            outer.owner.currentPoint = e.getSource();
            // Threshold is width times 2; a pad 20 wide stops past a distance of 40.
            if (Vec2.distance(outer.owner.startPoint, outer.owner.currentPoint) > outer.owner.machine.width * 2.0F) {
                outer.owner.machine.pausePlayback();
                outer.owner.host.recordShapeRelease(outer.owner.machine);
            }
        } 
    }}
