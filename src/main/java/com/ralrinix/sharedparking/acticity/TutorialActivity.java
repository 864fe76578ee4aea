/*
 * Shows three full-screen guide images in a ViewPager and makes the start button visible only on
 * the last page. Tapping start saves the tutorial flag as true in the "tutorial" preferences,
 * which SplashActivity checks to skip this screen on later launches. It then opens MainActivity.
 */
package com.ralrinix.sharedparking.acticity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinix.sharedparking.MainActivity;
import com.ralrinix.sharedparking.R;

public class TutorialActivity extends FragmentActivity {
    /**
     * Drawable ids in page order. Their count is both the adapter's page count and the value
     * onPageSelected uses to find the last page.
     */
    private int[] guideImages;
    PagerAdapter pagerAdapter;
    private final String prefName = "tutorial";

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.start)
    Button mStart;

    /**
     * Reacts only to page selection; scroll events are ignored.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(final int position) {
            // With three images the last index is 2, so only page 2 shows the button; going back
            // to page 0 or 1 hides it with GONE.
            if (position == guideImages.length - 1) {
                // Re-enables the button that setupPager disabled.
                mStart.setEnabled(true);
                mStart.setVisibility(View.VISIBLE);
            } else {
                mStart.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);

        setupPager();
    }


    private void setupPager() {
        guideImages = new int[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
        com.socks.library.KLog.a("init" + guideImages.length);
        pagerAdapter = new PagerAdapter() {
            // Adds the page to the container itself, as instantiateItem must; destroyItem removes
            // that same view.
            public ImageView createPage(final ViewGroup viewGroup, int i) {
                ImageView imageView = new ImageView(TutorialActivity.this);
                imageView.setImageResource(guideImages[i]);

                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                viewGroup.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(final ViewGroup viewGroup, final int position, final Object object) {
                viewGroup.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(final View view, final Object object) {
                // instantiateItem returns the page view as its key, so identity comparison is
                // enough to match them.
                return view == object;
            }

            @Override
            public int getCount() {
                return guideImages.length;
            }

            @Override
            public Object instantiateItem(final ViewGroup viewGroup, final int position) {
                return createPage(viewGroup, position);
            }
        };

        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(pageListener);
        // The button starts disabled and is enabled only once the last page has been selected.
        mStart.setEnabled(false);
    }

    @OnClick(R.id.start)
    public void onClick() {
        SharedPreferences.Editor editor = getSharedPreferences(prefName, MODE_PRIVATE).edit();
        editor.putBoolean("tutorial", true);
        // apply writes to disk in the background, but the in-memory preferences already hold true
        // when SplashActivity next reads them.
        editor.apply();
        // Finishing first keeps the tutorial off the back stack behind MainActivity.
        finish();
        startActivity(new Intent(TutorialActivity.this, MainActivity.class));

    }
}
