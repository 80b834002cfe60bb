/*
 * Adjusts a pad's volume by horizontal dragging. A tap on this handler's pad while its loopMode is
 * above zero marks it toggled, records the tap's kind and position, and moves to volumeRoute. Hold
 * events with the same kind shift the volume by the distance moved since the previous event, push
 * it to the track and invalidate the host. A flick with that kind clears the toggle, saves the
 * host's shapes and returns to playRoute.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.FlickEvent;
import us.welvono.justinbieber.events.HoldEvent;
import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.events.TapEvent;
import us.welvono.justinbieber.main.SequencerView;
import us.welvono.justinbieber.media.SoundPad;
import us.welvono.justinbieber.media.Vec2;

public class VolumeHandler extends BaseState
{

  long lastId = -1L; 
  SequencerView host; 
  /**
   * Anchor for the next drag step; null until a tap has been accepted.
   */
  Vec2 lastPosition = null; 
  
  public VolumeHandler(SequencerView host, SoundPad machine) {
    this.host = host;
    this.machine = machine;
    
  }
  
  public State playRoute = new State() {
    Transition listener = new Transition(TapEvent.class) {
       @Override
       public State getTarget() {
         return volumeRoute;
        }
       @Override
       public void onEvent(NoteEvent event) {
         switchTrack(event);
       }
       @Override
       public boolean accepts(NoteEvent event) {
         return isLoadedTrack(event);
       }
       public boolean isLoadedTrack(NoteEvent event) {
         return event.getTarget() == machine && machine.loopMode > 0; 
        }
       public void switchTrack(NoteEvent event) {
         machine = event.getTarget();
         machine.toggled = true;
         lastId = event.getKind();
         lastPosition = event.getSource();
       }
    };
  };
  
  public State volumeRoute = new State() {
    Transition volumeListener = new Transition(HoldEvent.class) {
       @Override
       public void onEvent(NoteEvent event) {
         adjustVolume(event);
       }
       @Override
       public boolean accepts(NoteEvent event) {
        return isVolumeEvent(event);
       }
       public boolean isVolumeEvent(NoteEvent event) {
         return event.getKind() == lastId; 
       }
       public void adjustVolume(NoteEvent event) { 
         Vec2 position = event.getSource();
         // horizontal drag distance changes the volume, clamped to [0, 1]
         float diff = Vec2.subtract(position, lastPosition).coordX * 0.007f;
         // For example, moving 50 units right from volume 0.5 adds 50 * 0.007 = 0.35 for 0.85,
         // while moving 100 units gives 1.2, which is clamped to 1; moving left lowers the volume.
         float newVol = machine.volume + diff;
         if(newVol > 1) {
           newVol = 1; 
         }
         if(newVol < 0) {
           newVol = 0; 
         }
         machine.volume = newVol;
         machine.track.setMaxVolume(newVol);
         // A track with a player gets the value directly, passed as both arguments; otherwise the
         // host's sound manager applies it from the track, which already holds the new maximum set
         // just above.
         if(machine.track.getPlayer() != null) {
           machine.track.getPlayer().setVolume(newVol, newVol);
         } else { 
           host.getSoundManager().applyVolume(machine.track); 
         }
         // Moving the anchor makes each step count only the new movement; keeping the tap position
         // would re-add the whole distance on every hold.
         lastPosition = position; 
         refresh(); 
       }
    };
    Transition stopListener = new Transition(FlickEvent.class) {
      @Override
      public State getTarget() {
        return playRoute;
      }
       @Override
       public void onEvent(NoteEvent event) {
         finishVolume(event);
       }
       @Override
       public boolean accepts(NoteEvent event) {
        return isVolumeStop(event);
       }
       public boolean isVolumeStop(NoteEvent event) {
         return event.getKind() == lastId; 
       }
       public void finishVolume(NoteEvent event) {
         machine.toggled = false;
         host.saveShapesToPreferences(); 
       }
    };
  };

  /**
   * Invalidates the host so the changed volume can be drawn.
   */
  void refresh() {
    host.invalidate(); 
  }
}
