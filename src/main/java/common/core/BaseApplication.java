package common.core;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base: keeps every activity that has been created, so the app can close them all.
 */
public class BaseApplication extends Application {

    public static List<Activity> activityList = new ArrayList<Activity>();

    /**
     * Call from each activity as it is created, so the app can later finish them all.
     */
    public static void registerActivity(Activity activity) {
        activityList.add(activity);
    }
}
