/*
 * Shows a ViewPager with one page per entry of Categories.NAMES, titled by that entry and built by
 * BaseAssortFragment.newInstance with the page index.
 */
package com.briroza.tjk.main.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.briroza.core.util.Categories;
import com.briroza.tjk.R;

/**
 * 分类: one page per category, each a BaseAssortFragment of that category's list type.
 */
public class TypeFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type;
    }

    @Override
    protected void setupAdapter() {
        ViewPager pager = rootView.findViewById(R.id.type_viewpager);
        // The child fragment manager ties the pages to this fragment's lifecycle, and this
        // behaviour resumes only the shown page while neighbours the pager keeps stay started.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return BaseAssortFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return Categories.NAMES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return Categories.NAMES[position];
            }
        });
    }
}
