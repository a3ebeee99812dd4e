package common.widget;

import android.content.Context;

import java.util.List;

/**
 * 分类 tab 标签: the row of type tabs above a paged list, one tab a title. It looks and works as
 * {@link TypeTabLayout_New}; screens read its public fields (category, horizontalScrollView,
 * COLUMNWIDTH, titleAdapter) to follow the pager.
 */
public class TypeTabLayout extends TypeTabLayout_New {

    public TypeTabLayout(Context context, List<String> array) {
        // Adds nothing; the titles are passed on as given.
        super(context, array);
    }
}
