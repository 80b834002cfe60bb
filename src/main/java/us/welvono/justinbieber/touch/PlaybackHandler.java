/*
 * Toggles a pad's playback with a tap and flick pair, moving between playRoute and stopRoute. A
 * tap on this handler's pad stops what it is doing, advances its trigger mode, marks it toggled
 * and remembers the tap's kind. The flick with that kind clears the toggle and saves the host's
 * shapes to preferences.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.FlickEvent;
import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.events.TapEvent;
import us.welvono.justinbieber.main.SequencerView;
import us.welvono.justinbieber.media.ActionScheduler;
import us.welvono.justinbieber.media.SoundPad;

public class PlaybackHandler extends BaseState
{
  long lastId = -1L; 
  SequencerView host; 
  
  public PlaybackHandler(SequencerView host, SoundPad machine) {
     this.host = host;
     this.machine = machine;
  }
  
  public State playRoute = new State() {
    Transition listener = new Transition(TapEvent.class) {
       @Override
       public State getTarget() {
         return stopRoute;
        }
       @Override
       public void onEvent(NoteEvent event) {
         startPlayback(event);
       }
       @Override
       public boolean accepts(NoteEvent event) {
         return isCurrentTrack(event);
       }
       public boolean isCurrentTrack(NoteEvent event) {
         return event.getTarget() == machine; 
        }
       public void startPlayback(NoteEvent event) {
         // A non-looping pad that is an ActionScheduler has its looping turned off and its
         // scheduled actions cancelled; any other pad is paused instead.
         if(machine.loopMode == 0 && machine instanceof ActionScheduler) {
           ((ActionScheduler)machine).looping = false;
           ((ActionScheduler)machine).cancelAll(); 
         } else {
           machine.pausePlayback(); 
         }
         machine.held = false; 
         // cycle the trigger mode 1 -> 2 -> 3 -> 1; mode 4 goes back to 1
         boolean done = false; 
         // The done flag stops the sequential ifs from chaining: without it, mode 1 would become
         // 2, then 3, then 1 again within one tap. Modes outside 1 to 4 are left unchanged.
         if(machine.triggerMode == 1) {
           machine.triggerMode = 2;
           done = true; 
         } 
         if(machine.triggerMode == 2 && !done) {
           machine.triggerMode = 3; 
           done = true; 
         }
         if(machine.triggerMode == 3 && !done) {
           machine.triggerMode = 1; 
           done = true; 
         }
         if(machine.triggerMode == 4 && !done) {
           machine.triggerMode = 1; 
           done = true; 
         }
         machine.toggled = true;
         // Only a flick with this kind value can end the gesture.
         lastId = event.getKind(); 
       }
    };
  };
  
  public State stopRoute = new State() {
    Transition listener = new Transition(FlickEvent.class) {
       @Override
       public State getTarget() {
         return playRoute;
       }
       @Override
       public void onEvent(NoteEvent event) {
         stopPlayback(event); 
       }
       @Override
       public boolean accepts(NoteEvent event) {
        return isStopEvent(event);
       }
       public boolean isStopEvent(NoteEvent event) {
         return event.getKind() == lastId; 
       }
       // Preferences are written once per tap and flick pair, after the toggle is cleared.
       public void stopPlayback(NoteEvent event) {
         machine.toggled = false; 
         host.saveShapesToPreferences(); 
       }
    };
  };
}
