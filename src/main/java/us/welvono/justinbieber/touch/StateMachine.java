/*
 * States and transitions register themselves when constructed. The first State built becomes both
 * initial and current, and each Transition adds itself to its enclosing State's list for its event
 * type. dispatch hands the event to the current state, which fires the first accepting transition
 * in registration order.
 */
package us.welvono.justinbieber.touch;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A Simple Event-Driven State Machine Implementation
 */

public class StateMachine<EventType, Event> {
	protected State current = null;
	protected State initial = null;
	
	private void transitionTo(State state){
		current.onExit();
		current = state;
		current.onEnter();
	}
	
	public void dispatch(EventType type,Event event){
		// At least one State must be constructed before dispatch; until then current is null.
		current.handle(type, event);
	}
	
	public class State{
		Map<EventType, Vector<Transition>> transitions = new HashMap<EventType, Vector<Transition>>();
		
		public State() {
			if(StateMachine.this.initial==null){
				StateMachine.this.initial = this;
				StateMachine.this.current = StateMachine.this.initial;
			}
		}
		
		protected void onEnter(){
			
		}
		
		public void handle(EventType type,Event event){
			Vector<Transition> trans = transitions.get(type);
			
			if(trans==null){
				return;
			}
			
			for (Transition transition : trans) {
				if(transition.accepts(event)){
					// onEvent runs before the switch, and a target equal to the current state
					// still gets onExit and onEnter.
					transition.onEvent(event);
					transitionTo(transition.getTarget());
					break;
				}
			}
		}
	
		protected void onExit() {
			
		}
		
		public class Transition{
			public Transition(EventType type) {
				// The map already exists here, because State's own field initializers run before
				// those of an anonymous subclass that declares the transition.
				Vector<Transition> trans = transitions.get(type);
				if(trans==null){
					trans = new Vector<Transition>();
					trans.add(this);
					transitions.put(type, trans);
				}else{
					trans.add(this);
				}
			}
			
			protected State getTarget(){
				return StateMachine.this.current;
			}
			
			protected void onEvent(Event event){
				
			}
			
			protected boolean accepts(Event event){
				return true;
			}
		}
	}
}
