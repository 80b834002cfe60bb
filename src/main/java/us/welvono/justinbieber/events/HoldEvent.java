/*
 * Subtype of NoteEvent that forwards kind, position, pad and duration unchanged, giving public
 * access to the package-private NoteEvent constructor.
 */
package us.welvono.justinbieber.events;

import us.welvono.justinbieber.media.SoundPad;
import us.welvono.justinbieber.media.Vec2;

public class HoldEvent extends NoteEvent {
    public HoldEvent(int kind, Vec2 position, SoundPad pad, float duration) {
        super(kind, position, pad, duration);
    }
}
