/*
 * Two-state machine for one SoundPad. A tap on that pad marks it toggled, stores the tap's kind
 * and, one second later, hands this machine to the screen's setDeleteMachineEvent. A flick of the
 * same kind before then clears the mark, cancels the timer and returns to idle.
 */
package us.welvono.justinbieber.touch;

import java.util.Timer;
import java.util.TimerTask;

import us.welvono.justinbieber.events.FlickEvent;
import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.events.TapEvent;
import us.welvono.justinbieber.main.SequencerView;
import us.welvono.justinbieber.media.SoundPad;

public class DelayedDeleteState extends BaseState {
	
	SequencerView screen;
	
	public DelayedDeleteState(SequencerView view, SoundPad machine) {
		this.screen = view;
		this.machine = machine;
	}
	
	/**
	 * Lets the anonymous TimerTask pass the enclosing machine, since inside the task "this" is the
	 * task itself.
	 */
	public BaseState getState() {
		return this;
	}
	
	Timer timer;
	private TimerTask timerTask;
	
	public void scheduleDelete() {
		timer = new Timer();
	    timerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own background thread, not on the thread that dispatched the
				// tap.
				screen.setDeleteMachineEvent(getState());
				// The timer's thread ends with its only task.
				timer.cancel();
			}
		};
		timer.schedule(timerTask, 1000);
	}
	
	/**
	 * Stays -1 until the first tap; afterwards, the locked state accepts only a flick whose kind
	 * equals it.
	 */
	long lastKind = -1;
	
	/**
	 * Declared before lockedState, so it is constructed first and becomes the initial state.
	 */
	public State idleState = new State(){
		Transition tapTransition = new Transition(TapEvent.class){
			@Override
			public State getTarget() {
				return DelayedDeleteState.this.lockedState;
			}
			
			@Override
			public void onEvent(NoteEvent event) {
				machine.toggled = true;
				lastKind = event.getKind();
				scheduleDelete();
			}
			
			@Override
			public boolean accepts(NoteEvent event) {
				return event.getTarget()==machine;
			}
		};
	};
	
	/**
	 * Only flicks are handled here, so further taps are ignored while locked.
	 */
	public State lockedState = new State(){
		Transition flickTransition = new Transition(FlickEvent.class){
			@Override
			public State getTarget() {
				return DelayedDeleteState.this.idleState;
			}
			
			@Override
			public void onEvent(NoteEvent event) {

				machine.toggled = false;
				timer.cancel();
				timer.purge();
			}
			
			@Override
			public boolean accepts(NoteEvent event) {
				return event.getKind()==lastKind;
			}
		};
	};

}
