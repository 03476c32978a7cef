/** Stand-in for the Easemob IM SDK's ImageMessageBody: an image message's content (the app only tests for the type). */
package com.easemob.chat;

public class ImageMessageBody extends MessageBody {
}
