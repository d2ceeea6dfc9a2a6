/*
 * Event with no fields of its own, so only its class tells it apart from other EventObj instances.
 */
package com.talsatec.personal.model.eventbus;

/**
 * Silences the compiler warning about having no serialVersionUID; the class is Serializable
 * through EventObj.
 */
@SuppressWarnings("serial")
public class OrderCommentEvent extends EventObj {

}
