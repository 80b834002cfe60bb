/*
 * Registers this controller with the host as one of two move slots after a tap and then a flick on
 * its pad. The tap marks the pad toggled and remembers the tap's kind. A flick of that kind puts
 * this controller into the first empty slot, checking slot 1 before slot 2. If both slots are
 * already filled, the flick only returns the machine to the start state. Toggled is never cleared
 * here.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.FlickEvent;
import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.events.TapEvent;
import us.welvono.justinbieber.main.SequencerView;
import us.welvono.justinbieber.media.SoundPad;

public class MoveMachineController extends BaseState
{
  SequencerView host;
  
  public MoveMachineController(SequencerView host, SoundPad machine)
  {
    this.host = host;
    this.machine = machine;
  }
  
  long lastId = -1;
  public StateMachine<Object, NoteEvent>.State moveStartListener = new State()
  {
    StateMachine<Object, NoteEvent>.State.Transition tapTransition = new Transition(TapEvent.class)
    {
      public boolean accepts(NoteEvent event)
      {
        // This is an identity check against the pad this controller was built for.
        return event.getTarget() == machine;
      }
      
      public StateMachine<Object, NoteEvent>.State getTarget()
      {
        return moveEndListener;
      }
      
      public void onEvent(NoteEvent event)
      {
        machine.toggled = true;
        // Later flicks are accepted only if they carry this same kind.
        lastId = event.getKind();
      }
    };
  };
  public StateMachine<Object, NoteEvent>.State moveEndListener = new State()
  {
    StateMachine<Object, NoteEvent>.State.Transition flickTransition = new Transition(FlickEvent.class)
    {
      public boolean accepts(NoteEvent event)
      {
        return event.getKind() == lastId;
      }
      
      public StateMachine<Object, NoteEvent>.State getTarget()
      {
        return moveStartListener;
      }
      
      public void onEvent(NoteEvent event)
      {
        // fill the first free move slot with this controller
        if (host.getMoveMachineEvent1() == null) {
          host.setMoveMachineEvent1(asState());
          return;
        }
        // Reached only when slot 1 was already set; if slot 2 is also set, nothing is registered.
        if ((host.getMoveMachineEvent1() != null) && (host.getMoveMachineEvent2() == null)) {
          host.setMoveMachineEvent2(asState());
        }
      }
    };
  };

  /**
   * Returns this controller typed as BaseState, which is the form the host's slot setters receive.
   */
  public BaseState asState()
  {
    return this;
  }
}
