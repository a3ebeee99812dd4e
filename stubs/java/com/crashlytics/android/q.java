// Stand-in for the crash reporting library's (Crashlytics) listener of the prompt's
// send button (neutral). There is no report to send: it sends nothing anywhere.
package com.crashlytics.android;

import android.content.DialogInterface;

/**
 * Click listener of the crash report prompt's send button (neutral).
 */
final class q implements DialogInterface.OnClickListener {
    final p a;

    q(p prompt) {
        this.a = prompt;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing to send; the dialog closes itself after a button click.
    }
}
