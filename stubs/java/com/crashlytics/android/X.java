// Stand-in for the crash reporting library's (Crashlytics) prompt texts. It reports nothing.
package com.crashlytics.android;

/**
 * Texts of the dialog that asks whether to send a crash report.
 */
final class X {
    private final String title;
    private final String message;
    private final String sendButtonTitle;
    private final String alwaysSendButtonTitle;
    private final String cancelButtonTitle;

    X(String title, String message, String sendButtonTitle, String alwaysSendButtonTitle,
            String cancelButtonTitle) {
        this.title = title;
        this.message = message;
        this.sendButtonTitle = sendButtonTitle;
        this.alwaysSendButtonTitle = alwaysSendButtonTitle;
        this.cancelButtonTitle = cancelButtonTitle;
    }

    /** Dialog title. */
    String a() {
        return title;
    }

    /** Dialog message. */
    String b() {
        return message;
    }

    /** Text of the send button (neutral). */
    String c() {
        return sendButtonTitle;
    }

    /** Text of the always-send button (positive). */
    String d() {
        return alwaysSendButtonTitle;
    }

    /** Text of the cancel button (negative). */
    String e() {
        return cancelButtonTitle;
    }
}
