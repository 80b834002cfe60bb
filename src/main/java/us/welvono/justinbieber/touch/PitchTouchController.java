package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.FlickEvent;
import us.welvono.justinbieber.events.HoldEvent;
import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.events.TapEvent;
import us.welvono.justinbieber.main.SequencerView;
import us.welvono.justinbieber.media.SoundPad;
import us.welvono.justinbieber.media.Vec2;

/**
 * Tracks one touch on a pad, recording its position and weight, and reports the release to the
 * view.
 */
public class PitchTouchController extends BaseState
{
  final int delay = 1000;
  float value;
  SequencerView mainActivity;
  SoundPad pad = null;
  
  public PitchTouchController(SequencerView activity, SoundPad machine)
  {
    this.mainActivity = activity;
    this.pad = machine;
  }
  
  long lastId = -1;
  long lastMoveId = -1;
  Vec2 lastEvent = null;
  public StateMachine<Object, NoteEvent>.State startListener = new State()
  {
    StateMachine<Object, NoteEvent>.State.Transition tapTransition = new Transition(TapEvent.class)
    {
      public boolean accepts(NoteEvent event)
      {
        // Only taps aimed at the pad given to the constructor start a gesture; the pad field is
        // then reassigned to that same target.
        return event.getTarget() == pad;
      }
      
      public StateMachine<Object, NoteEvent>.State getTarget()
      {
        return endListener;
      }
      
      public void onEvent(NoteEvent event)
      {
        pad = event.getTarget();
        lastEvent = event.getSource();
        // The touch id is kept so later move and release events from other fingers are ignored.
        lastId = event.getKind();
        value = event.getWeight();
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
        Vec2.subtract(position, lastEvent);
        event.getWeight();
        // The previous weight is captured but not used further; only lastEvent and value are
        // updated for the next move.
        float previousValue = value;
        lastEvent = position;
        value = event.getWeight();
      }
    };
    StateMachine<Object, NoteEvent>.State.Transition flickTransition = new Transition(FlickEvent.class)
    {
      public boolean accepts(NoteEvent event)
      {
        return event.getKind() == lastId;
      }
      
      // Release returns to the start state so the next tap on the pad begins a new gesture.
      public StateMachine<Object, NoteEvent>.State getTarget()
      {
        return startListener;
      }
      
      public void onEvent(NoteEvent event)
      {
        pad.held = false;
        mainActivity.toggleMenu();
      }
    };
  };

}
