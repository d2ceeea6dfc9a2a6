/*
 * Event with no fields, told apart from other EventObj instances by its class alone.
 */
package com.talsatec.personal.model.eventbus;

public class TimeOutExitEvent extends EventObj {

}
