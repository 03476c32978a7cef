/** Stand-in for the Easemob IM SDK's VoiceMessageBody: a voice message's content (the app only tests for the type). */
package com.easemob.chat;

public class VoiceMessageBody extends MessageBody {
}
