/*
 * Subtype of NoteEvent that forwards its arguments unchanged; each track's second step builds its
 * transition with FlickEvent.class.
 */
package us.welvono.justinbieber.events;

import us.welvono.justinbieber.media.SoundPad;
import us.welvono.justinbieber.media.Vec2;

public class FlickEvent extends NoteEvent {
    public FlickEvent(int kind, Vec2 position, SoundPad pad, float duration) {
        super(kind, position, pad, duration);
    }
}
