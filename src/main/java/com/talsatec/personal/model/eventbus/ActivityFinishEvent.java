/*
 * Event that carries a finish action. If none is given, the action is FINISH_NORMAL.
 */
package com.talsatec.personal.model.eventbus;

public class ActivityFinishEvent extends EventObj {

	private FinishAction action = FinishAction.FINISH_NORMAL;
	
	public ActivityFinishEvent() {
		super();
	}
	
	/**
	 * A null argument overwrites the default, so getAction then returns null.
	 */
	public ActivityFinishEvent(FinishAction action) {
		super();
		this.action = action;
	}

	public static enum FinishAction {
		FINISH_NORMAL,
		
		FINISH_ACTIVITY_COMPAT_BRIDGE;
	}
	
	public FinishAction getAction() {
		return action;
	}

	public void setAction(FinishAction action) {
		this.action = action;
	}
}
