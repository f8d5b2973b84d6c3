/*
 * Supplies the scaled item pages for a ViewPager and also serves as its page-change listener.
 * getItem builds a fragment of the configured kind, wraps the pager position onto the item list,
 * and gives the selected position full size and opacity. instantiateItem and destroyItem keep a
 * map from position to fragment, which onPageScrolled and onPageSelected use to resize and fade
 * the live pages during a swipe. Page taps reach the outer listener through onItemSelected, and
 * page changes reach it as item indexes through onItemChanged.
 */
package com.solvavik.activity.setup;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvavik.listener.EventoListener;
import com.solvavik.uni2019.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ScalingPageAdapter<T> extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener, EventoListener<T> {

    /** Kind of item the pager shows. */
    public enum Types { UNI, EVENTS, MOD }

    /**
     * Copy of the constructor's list; pager positions index it modulo its size.
     */
    private List<T> items = new ArrayList<>();
    private T selectedItem;

    private float selectedScale = 1.0f;
    private float unselectedScale = 0.5f;
    /**
     * Scale difference spread over one page of swiping; the constructor recomputes it from the
     * scales it receives.
     */
    private float scaleRange = selectedScale - unselectedScale;
    /**
     * Maps each pager position to its live fragment; instantiateItem fills it and destroyItem
     * clears it.
     */
    private SparseArray<Fragment> fragmentsByPosition = new SparseArray<>();

    private EventoListener<T> listener;
    private boolean endless;
    private Types type;
    /**
     * Position drawn at the selected scale and alpha when its fragment is created;
     * setSelectedPosition or pickRandomPosition sets it before any pages exist.
     */
    private int selectedPosition;
    final Random random = new Random();


    public ScalingPageAdapter(FragmentManager fm, List<T> items,
                              EventoListener<T> listener,
                              float selectedScale, float unselectedScal,
                              Types type,
                              boolean endless) {
        super(fm);
        this.listener = listener;

        this.items.addAll(items);
        this.type = type;

        this.selectedScale = selectedScale;
        this.unselectedScale = unselectedScal;
        this.scaleRange = this.selectedScale - this.unselectedScale;

        this.endless = endless;
    }

    // Returns the scaling root of the fragment at the given position, if its view exists.
    private ScalingFragmentLayout findLayout(int position) {
        Fragment fragment = fragmentsByPosition.get(position, null);
        if (fragment != null) {
            View view = fragment.getView();
            if (view != null) {
                return (ScalingFragmentLayout) view.findViewById(R.id.root);
            }
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        float scale = selectedScale;
        float alpha = 1.0f;
        if (position == selectedPosition) {
            scale = selectedScale;
            alpha = 1.0f;
        } else {
            scale = unselectedScale;
            alpha = 0.5f;
        }
        ScalingItemFragment fragment = null;
        switch (type) {
            case UNI:
                fragment = new UniversidadeFragment();
                break;

            case EVENTS:
                fragment = new EventFragment();
                break;
            case MOD:
                fragment = new ModFragment();
                break;
        }
        // Positions can exceed the item count (see getCount()), so they wrap. For example, 10 items at
        // position 23 show item 3. The item list must not be empty, because modulo by zero throws
        // ArithmeticException.
        int realPos = position % items.size();

        fragment.setScale(scale);
        fragment.setAlpha(alpha);
        fragment.setItem(items.get(realPos));
        // The adapter listens to its own pages so that taps can be passed on.
        fragment.setListener(this);

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The fragment is recorded even when the manager hands back one that already exists, so
        // pages brought back after a swipe are tracked again.
        fragmentsByPosition.put(position, fragment);
        return fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // "position" is the first page being displayed; page position+1 is visible
        // while positionOffset is nonzero.

        // Skips offsets outside [0, 1], NaN included.
        if (!(positionOffset >= 0 && positionOffset <= 1)) {
            return;
        }


        ScalingFragmentLayout layout = findLayout(position);
        ScalingFragmentLayout nextLayout = findLayout(position + 1);

        if (nextLayout != null) {
            // Example with scales 1 and 0.5 (range 0.5) at offset 0.4: the next page grows to 0.7
            // and the current one shrinks to 0.8. At offset 1 they reach 1 and 0.5.
            float scale = unselectedScale + (scaleRange * positionOffset);
            nextLayout.setScaleBoth(scale);
        }
        if (layout != null) {
            float scale = selectedScale - (scaleRange * positionOffset);
            layout.setScaleBoth(scale);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Neighbours fade to half opacity and the new page becomes opaque; positions that have no
        // fragment in the map are skipped.
        ScalingFragmentLayout layout = findLayout(position - 1);
        if (layout != null) {
            layout.setAlpha(0.5f);
        }

        layout = findLayout(position + 1);
        if (layout != null) {
            layout.setAlpha(0.5f);
        }

        layout = findLayout(position);
        if (layout != null) {
            layout.setAlpha(1f);
        }

        // The modulo maps repeated positions back onto the list: with 5 items, position 7 is item
        // 2, and 2 is also the index passed to the listener.
        selectedItem = items.get(position % items.size());
        if (listener != null) {
            listener.onItemChanged(position % items.size());
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentsByPosition.remove(position);
        super.destroyItem(container, position, object);
    }


    @Override
    public int getCount() {
        if (items != null) {
            // With endless true the items appear once. Otherwise two or more items repeat 115
            // times (5 items give 575 pages), and zero or one item gives that many pages.
            return endless ? items.size() : items.size() > 1 ? items.size() * 115 : items.size();
        } else {
            return 0;
        }

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int pickRandomPosition() {
        if (getCount() > 1) {
            // Random position, never the first page.
            selectedPosition = 1 + random.nextInt(getCount() - 1);
            return selectedPosition;
        }
        return 0;
    }

    /**
     * Pages only report taps, so change events coming from them are ignored.
     */
    @Override
    public void onItemChanged(int currentItem) {
        // do nothing
    }

    @Override
    public void onItemSelected(T item) {
        // The listener receives the item of the page that was tapped.
        if (listener != null) {
            listener.onItemSelected(item);
        }
    }

    /**
     * Null until onPageSelected has run at least once.
     */
    T getSelectedItem() {
        return selectedItem;
    }
}
