/*
 * Stand-in for the Hyphenate IM SDK class of this name: the common type of a message's bodies.
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
