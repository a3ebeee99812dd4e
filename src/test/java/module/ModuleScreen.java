package module;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * What a module screen shows, and tapping a row of it (screens start through AppCenterStart).
 */
public final class ModuleScreen {

    private ModuleScreen() {
    }

    /** Lays the screen out on a 480x800 display and returns the texts it shows, joined by "|". */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts root shows once laid out, joined by "|". */
    public static String texts(View root) {
        // The exact 480x800 specs make lists create their rows, which collect and find then walk.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    /**
     * Taps the row showing text: the nearest view holding it that has a click listener. Call
     * texts first so the rows exist.
     */
    public static void tap(View root, String text) {
        View view = find(root, text);
        // The text must be shown somewhere on screen and must have a clickable ancestor; otherwise
        // the walk reaches a null view or a non-View parent and throws.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // Hidden or gone subtrees are skipped, as in collect, so tap only finds texts that texts()
        // lists.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly; a substring does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so no "||" appears in the result.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Every text is followed by "|", including the last: a title and one row give "标题|行|".
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
