/*
 * Tracks one touch on a pad and toggles the host's menu when the touch ends. A tap on the pad
 * records its target, position, kind and weight and marks the pad held. Holds of the same kind
 * keep the latest position and weight current. A flick of that kind releases the pad and toggles
 * the menu.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.FlickEvent;
import us.welvono.justinbieber.events.HoldEvent;
import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.events.TapEvent;
import us.welvono.justinbieber.main.SequencerView;
import us.welvono.justinbieber.media.SoundPad;
import us.welvono.justinbieber.media.Vec2;

public class PitchTouchController extends BaseState
{
  final int delay = 1000;
  float weight;
  SequencerView host;
  SoundPad pad = null;
  
  public PitchTouchController(SequencerView host, SoundPad machine)
  {
    this.host = host;
    this.pad = machine;
  }
  
  long lastId = -1;
  long lastMoveId = -1;
  Vec2 lastPosition = null;
  public StateMachine<Object, NoteEvent>.State startListener = new State()
  {
    StateMachine<Object, NoteEvent>.State.Transition tapTransition = new Transition(TapEvent.class)
    {
      public boolean accepts(NoteEvent event)
      {
        // Identity against the pad given at construction, so the assignment in onEvent stores that
        // same object again.
        return event.getTarget() == pad;
      }
      
      public StateMachine<Object, NoteEvent>.State getTarget()
      {
        return endListener;
      }
      
      public void onEvent(NoteEvent event)
      {
        pad = event.getTarget();
        lastPosition = event.getSource();
        lastId = event.getKind();
        weight = event.getWeight();
        pad.held = true;
      }
    };
  };
  public StateMachine<Object, NoteEvent>.State endListener = new State()
  {
    StateMachine<Object, NoteEvent>.State.Transition holdTransition = new Transition(HoldEvent.class)
    {
      public boolean accepts(NoteEvent event)
      {
        return event.getKind() == lastId;
      }
      
      public void onEvent(NoteEvent event)
      {
        Vec2 position = event.getSource();
        // the results of these calls are not used
        Vec2.subtract(position, lastPosition);
        event.getWeight();
        // The stored position advances with every hold, so it is always the most recent point of
        // the touch.
        lastPosition = position;
        weight = event.getWeight();
      }
    };
    StateMachine<Object, NoteEvent>.State.Transition flickTransition = new Transition(FlickEvent.class)
    {
      public boolean accepts(NoteEvent event)
      {
        // Only the kind remembered from the tap is compared, not the event's target.
        return event.getKind() == lastId;
      }
      
      public StateMachine<Object, NoteEvent>.State getTarget()
      {
        return startListener;
      }
      
      public void onEvent(NoteEvent event)
      {
        // This is the pad stored at the tap, so it is the same pad that was marked held.
        pad.held = false;
        host.toggleMenu();
      }
    };
  };

}
