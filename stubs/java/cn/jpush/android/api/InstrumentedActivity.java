// Stand-in for the push service's activity base class (JPush). It tracks nothing and reports
// nothing; it is a plain Activity.
package cn.jpush.android.api;

import android.app.Activity;

/**
 * Activity base class that the push service would use to follow the app's lifecycle.
 */
public class InstrumentedActivity extends Activity {
}
