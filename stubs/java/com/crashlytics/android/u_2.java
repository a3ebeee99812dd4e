// Stand-in for the crash reporting library's (Crashlytics) settings provider. It holds no
// settings and reports nothing.
package com.crashlytics.android;

/**
 * Settings provider the prompt dialog keeps for its buttons.
 */
final class u_2 {
}
