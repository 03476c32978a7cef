/** Stand-in for the Easemob IM SDK's TextMessageBody: the text of a message. */
package com.easemob.chat;

public class TextMessageBody extends MessageBody {
    private String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
