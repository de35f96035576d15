// In-memory stand-in of the EaseMob 2.x chat SDK, written for this project (not the original SDK):
// the text of a message; toString gives txt:"text", which MessageActivity parses.
package com.easemob.chat;

public class TextMessageBody {
    final String text;

    public TextMessageBody(String text) {
        this.text = text;
    }

    public String getMessage() {
        return text;
    }

    @Override
    public String toString() {
        return "txt:\"" + text + "\"";
    }
}
