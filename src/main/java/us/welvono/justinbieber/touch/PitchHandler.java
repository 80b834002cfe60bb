/*
 * Steps a pad's pitch on each tap and clears its toggled flag on the matching flick, alternating
 * between pitchRoute and stopRoute. Taps count only for this handler's pad while its loopMode is
 * above zero, and the tap's kind value is kept in lastId so the flick can be matched to it.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.activity.MTCursor;
import us.welvono.justinbieber.events.FlickEvent;
import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.events.TapEvent;
import us.welvono.justinbieber.main.SequencerView;
import us.welvono.justinbieber.media.SoundPad;

public class PitchHandler extends BaseState
{

  long lastId = -1L; 
  SequencerView host;
  MTCursor cursor; 
  
  public PitchHandler(SequencerView host, MTCursor cursor, SoundPad machine) {
    this.cursor = cursor; 
    this.host = host; 
    this.machine = machine; 
  }
  public State pitchRoute = new State() {
    Transition listener = new Transition(TapEvent.class) {
       @Override
       public State getTarget() {
         return stopRoute;
        }
       @Override
       public void onEvent(NoteEvent event) {
         advancePitch(event);
       }
       @Override
       public boolean accepts(NoteEvent event) {
         return isActiveTrack(event);
       }
       public boolean isActiveTrack(NoteEvent event) {
         return event.getTarget() == machine && machine.loopMode > 0; 
        }
       public void advancePitch(NoteEvent event) {
         // With effects enabled and playMode 2, the pitch is also sent to the effect engine as a
         // whole number. For example, pitch 12 becomes 13 and wraps to -12, and a trackIndex of 29
         // gives (29 % 28) - 1 = 0 as the second argument.
         if(cursor.fxEnabled && machine.playMode == 2) {
           // semitone steps, wrapping from +12 to -12
           machine.track.setPitch(machine.track.getPitch() + 1.0f); 
           if(machine.track.getPitch() > 12.0f) {
             machine.track.setPitch(-12.0f); 
           }
           cursor.fxEngine.setMusicPitch((int)machine.track.getPitch(), (machine.trackIndex % 28) - 1); 
           machine.trigger(false);
         } else {
           // When the track has a player, the pitch is left as it is and nothing is retriggered.
           // Otherwise a rate of 1.95 steps to about 2.05 and wraps to 0.1.
           if(machine.track.getPlayer() == null) {
             // rate steps of 0.1, wrapping from 2.0 back to 0.1
             machine.track.setPitch(machine.track.getPitch() + 0.1f);
             if(machine.track.getPitch() > 2.0f) {
               machine.track.setPitch(0.1f); 
             }
             machine.trigger(false);
           } 
         }
         // Set in every branch, even when the pitch was not changed, so the flick always has a
         // toggle to clear.
         machine.toggled = true;
         lastId = event.getKind(); 
       }
    };
  };
  
  public State stopRoute = new State() {
    Transition listener = new Transition(FlickEvent.class) {
       @Override
       public State getTarget() {
         return pitchRoute;
       }
       @Override
       public void onEvent(NoteEvent event) {
         clearPlaying(event);
       }
       @Override
       public boolean accepts(NoteEvent event) {
        return isPitchStop(event);
       }
       public boolean isPitchStop(NoteEvent event) {
         return event.getKind() == lastId; 
       }
       public void clearPlaying(NoteEvent event) {
         machine.toggled = false;
       }
    };
  };
  
}
