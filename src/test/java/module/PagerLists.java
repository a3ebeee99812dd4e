package module;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import common.widget.pullreflash.PullToRefreshListView;

/**
 * Reading the rows of the type list screens (one pager page per type, each page a list).
 */
public class PagerLists {

    /**
     * The list of the pager page that has loaded: a type list screen loads only the page on show,
     * and the pager holds its neighbour too. Null while none has an adapter.
     */
    public static ListView loadedPage(ViewGroup pager, int listId) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View list = pager.getChildAt(i).findViewById(listId);
            // A page's list may be a pull-to-refresh wrapper, and the adapter sits on the ListView
            // inside it.
            ListView view = list instanceof PullToRefreshListView
                    ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
            // Only the page on show has an adapter, so the first page with one, in child order, is
            // returned.
            if (view.getAdapter() != null) {
                return view;
            }
        }
        return null;
    }

    /** The text of the view textId in row position of a list, as its adapter draws it. */
    public static String rowText(ListView list, int position, int textId) {
        // With a null convertView the adapter builds a fresh row, so this works for rows that are
        // not laid out on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }
}
