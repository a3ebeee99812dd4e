/*
 * Shows the smile wall as three swipeable pages: the newest posts, the hot posts and the user's
 * own posts. The two paged lists share arrays indexed 0 for newest and 1 for hot, and each index
 * plus one is the type sent to the service. load marks a list as loading and starts GetListTask,
 * whose result, back on the main thread, updates the flags and the adapter. The add button opens a
 * popup offering camera or gallery; the chosen picture is copied to a cache file and passed to
 * AddSmileWallVC.
 */
package module.lyyd.smilewall.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import module.lyyd.smilewall.adapter.MySMDataAdapter;
import module.lyyd.smilewall.adapter.NewOrHotAdapter;
import module.lyyd.smilewall.data.SmileWallBLImpl;
import module.lyyd.smilewall.data.SmileWallPhoto;
import module.lyyd.smilewall.utils.SettingUtil;
import module.lyyd.smilewall.widget.ListView.SwipeListView;

/**
 * 微笑墙: the module's first screen. Three pages, chosen by the tabs or by swiping: the newest
 * posts and the hot posts (NewOrHotAdapter, a page more each time the list is scrolled to its end)
 * and the user's own posts (MySMDataAdapter, a row slides open to be deleted). "发表" picks a photo,
 * from the camera or the gallery, for AddSmileWallVC.
 */
public class SmileWallListVC extends BaseVC implements View.OnClickListener {

    /**
     * A page returning exactly this many rows means more may follow: 10 rows keep paging on, 7
     * rows stop it.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Request codes matched in onActivityResult to tell a camera picture from a gallery file.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PHOTO = 2;

    ViewPager viewPager;
    TextView[] tabs;
    /**
     * Index 0 holds the newest posts and index 1 the hot posts; the same index is used in
     * adapters, noneViews, pages, loading and hasMore.
     */
    ListView[] lists = new ListView[2];// 最新, 热榜
    NewOrHotAdapter[] adapters = new NewOrHotAdapter[2];
    TextView[] noneViews = new TextView[2];
    SwipeListView myList;// 我的
    /** The last page loaded of each list, and whether a page is loading or more can come. */
    int[] pages = new int[2];
    boolean[] loading = new boolean[2];
    /**
     * Starts false, so scrolling fetches nothing until the first page has come back full.
     */
    boolean[] hasMore = new boolean[2];
    SmileWallBLImpl service;
    PopupWindow popupWindow;

    /** Shows the requests' error messages. */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 1000 is shown, and its obj must be a String; other codes are ignored.
            if (msg.what == 1000) {
                ToastUtil.showMsg(SmileWallListVC.this, (String) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smilewall_viewpager_layout);
        service = new SmileWallBLImpl(handler, this);

        String moduleName = getIntent().getStringExtra("module_name");
        TextView title = (TextView) findViewById(R.id.module_name_txt);
        // The layout's own title stays when the extra is missing or empty.
        if (moduleName != null && !moduleName.equals("")) {
            title.setText(moduleName);
        }
        findViewById(R.id.img_back).setOnClickListener(this);
        View add = findViewById(R.id.tv_show_popu);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        // The three pages are built once and reused; the pager adds and removes these same
        // instances rather than inflating new ones.
        final View[] pageViews = new View[] {
                inflater.inflate(R.layout.smilewall_new_smilewall_layout, null),
                inflater.inflate(R.layout.smilewall_hot_smilewall_layout, null),
                inflater.inflate(R.layout.smilewall_my_smilewall_layout, null) };
        for (int i = 0; i < 2; i++) {
            lists[i] = (ListView) pageViews[i].findViewById(R.id.smilewall_list);
            noneViews[i] = (TextView) pageViews[i].findViewById(R.id.smilewall_none);
            lists[i].setEmptyView(noneViews[i]);
            adapters[i] = new NewOrHotAdapter(this, new LinkedList<SmileWallPhoto>(), handler);
            lists[i].setAdapter(adapters[i]);
            // The index is copied into a final local so the anonymous scroll listener can capture
            // it.
            final int list = i;
            lists[i].setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
                    // Fires once the last row is visible, for example first visible 5 plus 5
                    // visible against 10 in total, which asks for page 2. An empty list never
                    // triggers it, and the loading flag stops repeated scroll events from starting
                    // a second request.
                    if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                            && !loading[list] && hasMore[list]) {
                        load(list, pages[list] + 1);
                    }
                }
            });
        }
        myList = (SwipeListView) pageViews[2].findViewById(R.id.smilewall_list);
        myList.setEmptyView(pageViews[2].findViewById(R.id.smilewall_none));
        myList.setAdapter(new MySMDataAdapter(this, new ArrayList<SmileWallPhoto>(), myList));

        tabs = new TextView[] { (TextView) findViewById(R.id.tv_tab_new),
                (TextView) findViewById(R.id.tv_tab_hot),
                (TextView) findViewById(R.id.tv_to_mysmilwall) };
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // With three pages, a limit of 2 keeps every page attached wherever the user is, so lists
        // keep their rows and scroll positions.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews[position]);
                // The view itself is the page's key, which isViewFromObject matches by identity.
                return pageViews[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The listener is not called for the page shown at start, so the first tab is highlighted
        // by hand.
        selectTab(0);

        load(0, 1);
        load(1, 1);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setBackgroundResource(i == position ? R.drawable.smilewall_tab_on_bg
                    : R.drawable.smilewall_tab_bg);
        }
    }

    /** Loads a page of the newest (list 0) or hot (list 1) posts; page 1 replaces the list. */
    private void load(int list, int page) {
        // Set on the main thread before the task starts, so no scroll event can start a second
        // load in between.
        loading[list] = true;
        new GetListTask(list, page).execute();
    }

    class GetListTask extends AsyncTask<Object, Integer, List<SmileWallPhoto>> {
        private final int list;
        private final int page;

        GetListTask(int list, int page) {
            this.list = list;
            this.page = page;
        }

        @Override
        protected List<SmileWallPhoto> doInBackground(Object... arg) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userName", SettingUtil.getUserName());
            params.put("currentPage", String.valueOf(page));
            params.put("pageSize", String.valueOf(PAGE_SIZE));
            // type 1 最新, 2 热榜
            return service.getSmileWallPhotoList(params, list + 1);
        }

        @Override
        protected void onPostExecute(List<SmileWallPhoto> result) {
            // Cleared whether the call failed or not, so paging can resume after a later success.
            loading[list] = false;
            // Null is a failed call. Paging stops and the page number is not advanced. The error
            // text appears only when the list has no rows.
            if (result == null) {
                hasMore[list] = false;
                noneViews[list].setText(R.string.service_error);
                return;
            }
            pages[list] = page;
            // A last page of exactly 10 rows leaves this true, so one more request is made; it
            // returns fewer rows and ends paging.
            hasMore[list] = result.size() == PAGE_SIZE;
            if (page == 1) {
                adapters[list].addItemTop(result);
            } else {
                adapters[list].addItemLast(result);
            }
            adapters[list].notifyDataSetChanged();
            // Puts back the no-data text in case an earlier failure left the error text.
            noneViews[list].setText(R.string.none_data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            // The transition is set after finish so the screen slides out to the right.
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else if (v.getId() == R.id.tv_show_popu) {
            showPopup(v);
        } else if (v.getId() == R.id.tv_camera) {
            dismissPopup();
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else if (v.getId() == R.id.tv_photo) {
            dismissPopup();
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PHOTO);
        } else {
            // Switching the pager page fires onPageSelected, which highlights the tab.
            for (int i = 0; i < tabs.length; i++) {
                if (v == tabs[i]) {
                    viewPager.setCurrentItem(i);
                }
            }
        }
    }

    /** The choice of camera or gallery, below the button. */
    private void showPopup(View anchor) {
        View layout = LayoutInflater.from(this).inflate(R.layout.smilewall_popup_layout, null);
        layout.findViewById(R.id.tv_camera).setOnClickListener(this);
        layout.findViewById(R.id.tv_photo).setOnClickListener(this);
        // Focusable, and with a background set, so a touch outside it or the back key closes it.
        popupWindow = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * The photo taken (the camera's picture) or picked (the gallery's file) is copied into a file
     * of its own, which AddSmileWallVC shows and uploads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, starts nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Named by the current time in milliseconds, so each pick gets a new file in the app's
        // cache directory.
        File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
        try {
            if (requestCode == REQUEST_CAMERA) {
                // With no output file requested, the camera returns its picture as a Bitmap in the
                // "data" extra, which is written here as a JPEG at quality 90.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                OutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } else if (requestCode == REQUEST_PHOTO) {
                // The gallery gives a content URI; its bytes are copied unchanged in 4 KB chunks.
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMsg(this, getString(R.string.smilewall_photo_error));
            return;
        }
        Intent intent = new Intent(this, AddSmileWallVC.class);
        intent.putExtra("url", "file://" + file.getPath());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both paged adapters are told the screen is visible again; the own-posts list is not.
        adapters[0].onResume();
        adapters[1].onResume();
    }

    @Override
    public String getPageName() {
        return null;
    }
}
