/*
 * Starts a pad's playback on a tap and stops it on a flick, with the details depending on the
 * pad's trigger mode. For trigger modes 1–4, a tap on the pad mutes its group on the host, marks
 * the pad held and toggled, records a save shape and triggers it. A flick with the tap's kind
 * marks the pad released. In modes 1 and 4 it always pauses, while in modes 2 and 3 it pauses only
 * if the touch ended more than twice the pad width from where it started. The start position is
 * cleared after every flick, so each gesture measures from its own first tap.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.activity.MTCursor;
import us.welvono.justinbieber.events.FlickEvent;
import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.events.TapEvent;
import us.welvono.justinbieber.main.SequencerView;
import us.welvono.justinbieber.media.SoundPad;
import us.welvono.justinbieber.media.Vec2;

public class FxTouchController extends BaseState
{
  MTCursor cursor;
  SequencerView host;
  /**
   * Set only by the first tap since the last flick; later taps before a flick keep this original
   * point.
   */
  Vec2 startPosition = null;
  Vec2 endPosition = null;
  
  public FxTouchController(SequencerView host, MTCursor cursor, SoundPad machine)
  {
    this.cursor = cursor;
    this.host = host;
    this.machine = machine;
  }
  
  long lastId = -1;
  public StateMachine<Object, NoteEvent>.State startListener = new State()
  {
    StateMachine<Object, NoteEvent>.State.Transition tapTransition = new Transition(TapEvent.class)
    {
      public boolean accepts(NoteEvent event)
      {
        return event.getTarget() == machine;
      }
      
      public StateMachine<Object, NoteEvent>.State getTarget()
      {
        return endListener;
      }
      
      public void onEvent(NoteEvent event)
      {
        if (startPosition == null) {
          startPosition = event.getSource();
        }
        // The kind is recorded for every trigger mode, so the flick is matched even when the tap
        // left the pad untouched.
        lastId = event.getKind();
        // Trigger modes other than 1–4 leave the pad's flags and playback unchanged on tap.
        if ((machine.triggerMode.intValue() == 1) || (machine.triggerMode.intValue() == 2) || (machine.triggerMode.intValue() == 3) || (machine.triggerMode.intValue() == 4))
        {
          // The same group is muted before this pad is marked and triggered.
          host.muteSameGroup(machine);
          machine.held = true;
          machine.toggled = true;
          host.addMemorySaveShape(machine);
          machine.trigger(false);
        }
      }
    };
  };
  public StateMachine<Object, NoteEvent>.State endListener = new State()
  {
    StateMachine<Object, NoteEvent>.State.Transition flickTransition = new Transition(FlickEvent.class)
    {
      public boolean accepts(NoteEvent event)
      {
        return event.getKind() == lastId;
      }
      
      public StateMachine<Object, NoteEvent>.State getTarget()
      {
        return startListener;
      }
      
      public void onEvent(NoteEvent event)
      {
        float distance;

        if ((machine.triggerMode.intValue() == 1) || (machine.triggerMode.intValue() == 4))
        {
          // In these modes the play shape is recorded before the pause, whereas modes 2 and 3
          // record it after pausing.
          host.addMemoryPlayShape(machine);
          machine.held = false;
          machine.toggled = false;
          machine.pausePlayback();
        }
        if ((machine.triggerMode.intValue() == 2) || (machine.triggerMode.intValue() == 3))
        {
          machine.held = false;
          machine.toggled = false;
          endPosition = event.getSource();

          // The distance is compared against twice the pad width; for width 50 a move of over 100
          // pixels stops playback.
          distance = Vec2.distance(startPosition, endPosition);

          // only stop when the touch moved far enough from where it started
          if (distance > machine.width * 2)
          {
            machine.pausePlayback();
            host.addMemoryPlayShape(machine);
          }
        }

        // This runs for every matched flick, whatever the trigger mode, so the next tap records a
        // fresh start.
        startPosition = null;
      }
    };
  };

}
