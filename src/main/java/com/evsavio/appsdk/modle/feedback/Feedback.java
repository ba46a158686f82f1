/*
 * Read-only message with content text, a button label and an int button type, read through
 * getters.
 */
package com.evsavio.appsdk.modle.feedback;

public class Feedback {
    private String content;
    private String btn_text;
    private int btn_type;

    public String getContent() {
        return content;
    }

    public String getBtn_text() {
        return btn_text;
    }

    public int getBtn_type() {
        return btn_type;
    }
}
