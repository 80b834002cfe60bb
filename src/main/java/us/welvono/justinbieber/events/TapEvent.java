/*
 * Subtype of NoteEvent that forwards its arguments unchanged; each track's first step builds its
 * transition with TapEvent.class.
 */
package us.welvono.justinbieber.events;

import us.welvono.justinbieber.media.SoundPad;
import us.welvono.justinbieber.media.Vec2;

public class TapEvent extends NoteEvent {
    public TapEvent(int kind, Vec2 position, SoundPad pad, float duration) {
        super(kind, position, pad, duration);
    }
}
