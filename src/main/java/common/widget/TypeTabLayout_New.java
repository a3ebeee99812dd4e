/*
 * Builds a tab strip: it inflates a layout holding a horizontal scroll view and an inner
 * LinearLayout, then adds a GridView of titles fed by TitleAdapter_New. The constructor first
 * works out one column width from the screen width and then uses it both as the grid's column
 * width and, multiplied by the item count, as the grid's total width, so setItemColumnWidth must
 * run before initWitdeg. The context is cast to Activity to read the display metrics, so it must
 * be an Activity.
 */
package common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pelnevel.android.lyyd.app.R;

import java.util.List;

/**
 * 分类 tab 标签
 */
public class TypeTabLayout_New extends LinearLayout {
	public List<String> array;
	public HorizontalScrollView horizontalScrollView;
	public GridView category;
	public LinearLayout category_layout;
	public TitleAdapter_New titleAdapter;
	/**
	 * Width in pixels of each tab, shared between the width calculation and the grid setup.
	 */
	public int COLUMNWIDTH;
	private Context mContext;

	public TypeTabLayout_New(Context context, List<String> array) {
		super(context);
		this.mContext = context;
		this.array = array;
		setItemColumnWidth();
		initWitdeg();
	}

	/**
	 * 设置标签的宽度
	 */
	private void setItemColumnWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int imgDisplayW = dm.widthPixels;
		// One to three items split the screen evenly, so 1080 px with 3 items gives 360 each;
		// otherwise the width is 1080/21 = 51 (integer division) times 6 = 306, so about three and
		// a half tabs are visible.
		if (array != null && array.size() > 0 && array.size() <= 3) {
			COLUMNWIDTH = imgDisplayW / array.size() ;
		} else {
		    COLUMNWIDTH = (imgDisplayW / 21)*6;
		}
	}

	private void initWitdeg() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(R.layout.custom_tab_layout_new, this);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.category_scrollview);
		category_layout = (LinearLayout) findViewById(R.id.layout);
		titleAdapter = new TitleAdapter_New(mContext, array);
		category = new GridView(mContext);
		category.setColumnWidth(COLUMNWIDTH);
		// Because the grid is given exactly COLUMNWIDTH times the item count as its width,
		// AUTO_FIT has room for one column per item, for example 5 × 306 = 1530 px.
		category.setNumColumns(GridView.AUTO_FIT);
		category.setGravity(Gravity.CENTER);
		// A ColorDrawable with color 0 is fully transparent, which removes the grid's selection
		// highlight.
		category.setSelector(new ColorDrawable(0));
		// Throws if array is null, because array.size() is called here unconditionally.
		int width = COLUMNWIDTH * array.size() ;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width, LayoutParams.WRAP_CONTENT);
		category.setLayoutParams(layoutParams);
		category.setAdapter(titleAdapter);
		category_layout.addView(category);
	}
}
