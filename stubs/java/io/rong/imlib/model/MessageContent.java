/*
 * Stand-in for the RongCloud IM library's message body base (io.rong.imlib.model.MessageContent);
 * not served on Maven Central.
 */
package io.rong.imlib.model;

/**
 * Lacks the library's abstract encode method.
 */
public abstract class MessageContent {
}
