/*
 * Shows a series of full-page pictures in a ViewPager, reading their drawable ids once from a
 * typed array in onCreate. The anonymous PagerAdapter builds one ImageView for a page when the
 * pager asks and removes it when the pager drops it. Each page's view is also its key object,
 * which is why isViewFromObject compares by identity.
 */
package com.pelnevel.android.lyyd.app.activities;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;

/**
 * The help pages: the guide pictures (R.array.guide_page_icon), one page each, swiped through;
 * a tap on the last one closes the help. Opened from "my page" with extra m_from "Help".
 */
public class HelpVC extends BaseVC {

    private int[] pictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        TypedArray ar = getResources().obtainTypedArray(R.array.guide_page_icon);
        pictures = new int[ar.length()];
        for (int i = 0; i < pictures.length; i++) {
            // getResourceId gives 0 for an entry that is not a resource reference.
            pictures[i] = ar.getResourceId(i, 0);
        }
        // Recycling releases the typed array, so it has to come after the ids are copied into
        // pictures.
        ar.recycle();
        ((ViewPager) findViewById(R.id.viewpager)).setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(HelpVC.this);
                page.setBackgroundResource(pictures[position]);
                // Only the last page gets a listener; with 4 pictures, only a tap on position 3
                // finishes the activity.
                if (position == pictures.length - 1) {
                    page.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                // The pager expects instantiateItem to add the view to the container itself, and
                // destroyItem undoes that.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    public String getPageName() {
        return "help";
    }
}
