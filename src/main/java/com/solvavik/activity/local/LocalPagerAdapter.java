/*
 * The constructor fixes the page list from the helpers' lists as they are at that moment. types
 * maps each position to its kind, which both getItem and getPageTitle read, so places added later
 * do not add a page.
 */
package com.solvavik.activity.local;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solvavik.helper.AlojamentoHelper;
import com.solvavik.helper.FestaHelper;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.helper.ParceiroHelper;
import com.solvavik.models.Local.LocalTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per kind of place that the event has: gyms, lodging, parties and partners, in that
 * order; a kind without places gets no page.
 */
public class LocalPagerAdapter extends FragmentPagerAdapter {

    private final List<LocalTypes> types = new ArrayList<>();

    public LocalPagerAdapter(FragmentManager fm) {
        super(fm);
        // The call order sets the tab order; with no lodging, for example, the parties tab becomes
        // the second page.
        addIfAny(LocalTypes.JOGOS, GinasioHelper.getInstance().getList());
        addIfAny(LocalTypes.ALOJAS, AlojamentoHelper.getInstance().getList());
        addIfAny(LocalTypes.FESTAS, FestaHelper.getInstance().getList());
        addIfAny(LocalTypes.PARCEIROS, ParceiroHelper.getInstance().getList());
    }

    private void addIfAny(LocalTypes type, List<?> items) {
        if (!items.isEmpty()) {
            types.add(type);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Each call makes a new fragment for that kind; FragmentPagerAdapter calls it only for a
        // position whose page is not attached yet.
        LocalItemFragment fragment = new LocalItemFragment();
        fragment.setType(types.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return types.get(position).getTitle();
    }
}
