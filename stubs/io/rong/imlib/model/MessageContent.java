// Stand-in for RongCloud IMLib's MessageContent (not served by Maven Central): base of every message body, custom ones included.
package io.rong.imlib.model;

public abstract class MessageContent {
}
