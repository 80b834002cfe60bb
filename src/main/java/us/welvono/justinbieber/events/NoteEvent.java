/*
 * Holds one input event: its kind, source position, target SoundPad and weight. The touch
 * transitions compare getTarget with their pad and getKind with the last tap's kind.
 */
package us.welvono.justinbieber.events;

import us.welvono.justinbieber.media.SoundPad;
import us.welvono.justinbieber.media.Vec2;

public class NoteEvent {
    int kind;
    Vec2 source;
    SoundPad target;
    float weight;

    /**
     * Package-private, so code outside this package creates events only through the public
     * subclasses.
     */
    NoteEvent(int kind, Vec2 position, SoundPad pad, float duration) {
        this.kind = kind;
        source = position;
        target = pad;
        weight = duration;
    }

    public Vec2 getSource(){
        return source;
    }

    public SoundPad getTarget() {
        return target;
    }

    public int getKind() {
        return kind;
    }

    public float getWeight() {
        return weight;
    }
}
