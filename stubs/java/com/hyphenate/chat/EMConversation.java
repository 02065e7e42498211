/*
 * Stand-in for the Hyphenate IM SDK class of this name. The app names it only as the element type
 * of a list it never fills (its own database.Conversation keeps the conversations), so it has no
 * members.
 */
package com.hyphenate.chat;

public class EMConversation {
}
