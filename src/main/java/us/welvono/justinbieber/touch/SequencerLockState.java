/*
 * Two-state machine for one SoundPad's sequencer track. A tap on that pad locks the screen's
 * sequencer, records the track index as activated and turns sequencer mode on for that track. It
 * then stays locked until a flick of the same kind returns it to idle.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.FlickEvent;
import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.events.TapEvent;
import us.welvono.justinbieber.main.SequencerView;
import us.welvono.justinbieber.media.SoundPad;

/**
 * Handles tap event on sequencer track
 */
public class SequencerLockState extends BaseState {
	
	SequencerView screen;
	
	public SequencerLockState(SequencerView screen, SoundPad machine){
		this.screen = screen;
		this.machine = machine;
	}
	
	/**
	 * The kind of the tap that entered the locked state; -1 before any tap.
	 */
	long lastKind = -1;
	
	public State idleState = new State(){
		Transition tapTransition = new Transition(TapEvent.class){
			@Override
			public State getTarget() {
				return SequencerLockState.this.lockedState;
			}
			
			@Override
			public void onEvent(NoteEvent event) {
				lastKind = event.getKind();
				screen.setLockSequencer(true);
				// The contains check keeps each track index in the activated list only once,
				// however often the pad is tapped.
				if(!screen.getListSequencerPlayersActivated().contains(machine.trackIndex)){
					screen.getListSequencerPlayersActivated().add(machine.trackIndex);
				}
				
				screen.setSequencerMode(true, machine.trackIndex);
			}
			
			@Override
			public boolean accepts(NoteEvent event) {
				return event.getTarget()==machine;
			}
		};
	};
	
	public State lockedState = new State(){
		Transition flickTransition = new Transition(FlickEvent.class){
			@Override
			public State getTarget() {
				return idleState;
			}
			
			@Override
			public void onEvent(NoteEvent event) {
				
			}
			
			@Override
			public boolean accepts(NoteEvent event) {
				// Only a flick whose kind equals the stored tap kind returns to the idle state;
				// the flick does nothing else.
				return event.getKind()==lastKind;
			}
		};
	};
}
