/*
 * Serializable base with no members, which ActivityFinishEvent and the marker events extend.
 */
package com.talsatec.personal.model.eventbus;

import java.io.Serializable;

public class EventObj implements Serializable {
}
