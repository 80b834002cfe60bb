/*
 * Drives effect selection on an effects pad through two linked states that share the machine and
 * lastId fields. A tap on this handler's pad marks it held and moves to effectOffRoute. There,
 * hold events with the same kind value pick an effect from the cell under the touch. A flick with
 * that kind releases the pad, hands the choice to the cursor's effect engine and returns to
 * effectRoute. The casts to FxPad require the handled pad to be an FxPad once holds or flicks
 * arrive.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.activity.MTCursor;
import us.welvono.justinbieber.events.FlickEvent;
import us.welvono.justinbieber.events.HoldEvent;
import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.events.TapEvent;
import us.welvono.justinbieber.main.SequencerView;
import us.welvono.justinbieber.media.FxPad;
import us.welvono.justinbieber.media.SoundPad;
import us.welvono.justinbieber.media.Vec2;
import us.welvono.justinbieber.paint.PadTouch;

public class EffectHandler extends BaseState
{
 
  /**
   * Kind value of the tap that opened the current gesture; the hold and flick transitions accept
   * only events carrying this same kind, so touches from other gestures are ignored. It is -1
   * until a tap is accepted.
   */
  long lastId = -1L;
  
  MTCursor cursor; 
  SequencerView host; 
  int effectIndex = 0;
  
  public EffectHandler(SequencerView host, MTCursor cursor, SoundPad machine, int effectIndex) {
   this.cursor = cursor; 
   this.host = host; 
   this.machine = machine; 
   this.effectIndex = effectIndex; 
  }
  
  /**
   * Idle state: waits for a tap aimed at this handler's own pad.
   */
  public State effectRoute = new State() {
    Transition listener = new Transition(TapEvent.class) {
       @Override
       public State getTarget() {
         return effectOffRoute;
        }
       @Override
       public void onEvent(NoteEvent event) {
         selectTrack(event);
       }
       @Override
       public boolean accepts(NoteEvent event) {
         return isSelectedTrack(event);
       }
       public boolean isSelectedTrack(NoteEvent event) {
         return event.getTarget() == machine; 
        }
       // Because accepts already requires the target to equal machine, the reassignment keeps the
       // same pad; the step that matters is recording the kind for the later hold and flick
       // checks.
       public void selectTrack(NoteEvent event) {
         machine = event.getTarget();
         lastId = event.getKind();
         machine.held = true;
       }
    };
  };
  public State effectOffRoute = new State() {
    // Targets its own state, so any number of holds can change the choice before the flick.
    Transition effectListener = new Transition(HoldEvent.class) {
       @Override
       public State getTarget() {
         return effectOffRoute;
       }
       @Override
       public void onEvent(NoteEvent event) {
         chooseEffect(event);
       }
       @Override
       public boolean accepts(NoteEvent event) {
        return isEffectEvent(event);
       }
       public boolean isEffectEvent(NoteEvent event) {
         return event.getKind() == lastId; 
       }
       public void chooseEffect(NoteEvent event) {
         // Checks run top to bottom and the first matching cell wins; a touch outside all seven
         // cells leaves selected unchanged, so the previous choice stands. For example, a hold
         // inside the cell at indices 0 and 4 sets selected to 3.
         Vec2 position = event.getSource();
         
         // cells 1..7 select effects 0..6
         if(PadTouch.isInCell(position, host.panelLayout.cellWidth, host.panelLayout.cellHeight, 0, 1)) {
           ((FxPad)machine).selected = 0;
           return;
         }  
         
         if(PadTouch.isInCell(position, host.panelLayout.cellWidth, host.panelLayout.cellHeight, 0, 2)) {
           ((FxPad)machine).selected = 1; 
           return;
         }
         
         if(PadTouch.isInCell(position, host.panelLayout.cellWidth, host.panelLayout.cellHeight, 0, 3)) {
           ((FxPad)machine).selected = 2; 
           return;
         }
         
         if(PadTouch.isInCell(position, host.panelLayout.cellWidth, host.panelLayout.cellHeight, 0, 4)) {
           ((FxPad)machine).selected = 3; 
           return;
         }
         
         if(PadTouch.isInCell(position, host.panelLayout.cellWidth, host.panelLayout.cellHeight, 0, 5)) {
           ((FxPad)machine).selected = 4; 
           return;
         }
         
         if(PadTouch.isInCell(position, host.panelLayout.cellWidth, host.panelLayout.cellHeight, 0, 6)) {
           ((FxPad)machine).selected = 5; 
           return;
         }
         
         if(PadTouch.isInCell(position, host.panelLayout.cellWidth, host.panelLayout.cellHeight, 0, 7)) {
           ((FxPad)machine).selected = 6; 
           return;
         }
       }
    };
    // Ends the gesture and goes back to effectRoute.
    Transition offListener = new Transition(FlickEvent.class) {
      @Override
      public State getTarget() {
        return effectRoute;
      }
       @Override
       public void onEvent(NoteEvent event) {
         notifyEffect(event); 
       }
       @Override
       public boolean accepts(NoteEvent event) {
         return isEffectOff(event);
       }
       public boolean isEffectOff(NoteEvent event) {
         return event.getKind() == lastId; 
       }
       public void notifyEffect(NoteEvent event) {
         machine.held = false;
         // With no engine attached the pad is still released, but no effect is applied.
         if(cursor.fxEngine != null) {
           // effect 6 switches the effect off
           if(6 == ((FxPad)machine).selected) {
              cursor.fxEngine.onFxOff();
           } else {
              cursor.fxEngine.onFxSelect(((FxPad)machine).selected); 
           }
         }
       }
    };
  };
  
}
