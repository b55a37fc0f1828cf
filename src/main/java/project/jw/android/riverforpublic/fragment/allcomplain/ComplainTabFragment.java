/*
 * Hosts three list fragments in a ViewPager, with a TabLayout strip of tabs. initViews creates the
 * fragments and pairs them by position with the titles from createTitles. It hands both lists to a
 * FragmentTabsAdapter backed by the child fragment manager, and setupWithViewPager then builds one
 * tab per page. A click on the view with id floatingBtn_complain opens ComplainActivity.
 */
package project.jw.android.riverforpublic.fragment.allcomplain;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.ComplainActivity;
import project.jw.android.riverforpublic.adapter.FragmentTabsAdapter;

public class ComplainTabFragment extends Fragment implements View.OnClickListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Filled in initViews. Its order must match createTitles, because the adapter pairs fragments
     * and titles by index.
     */
    private List<Fragment> fragments = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complain, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Deliberately saves no state
    }

    private void initViews(View view) {
        viewPager = view.findViewById(R.id.vp_fragment_complain);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_fragment_complain);

        List<String> titles = createTitles();
        // The child fragment manager is used because the pages are nested inside this fragment.
        FragmentManager manager = getChildFragmentManager();
        AllComplainFragment allFragment = new AllComplainFragment();
        AllComplainFragment2 allComplainFragment2 = new AllComplainFragment2();
        StatusComplainFragment statusFragment = new StatusComplainFragment();
        // Index 0 is the unfiltered list and index 2 the status-filtered list, matching the titles
        // "全部" and "已处理".
        fragments.add(allFragment);
        fragments.add(allComplainFragment2);
        fragments.add(statusFragment);
        FragmentTabsAdapter adapter = new FragmentTabsAdapter(manager, fragments, titles);
        viewPager.setAdapter(adapter);
        // Called after setAdapter, so the tabs are built at once from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Three titles, in the same order as the fragments list: index 0, 1 and 2 label pages 0, 1 and
     * 2.
     */
    private List<String> createTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("处理中");
        titles.add("已处理");
        return titles;
    }


    @Override
    public void onClick(View v) {
        // Only the floating button's id is handled; any other view id does nothing.
        switch (v.getId()) {
            case R.id.floatingBtn_complain:
                startActivity(new Intent(getActivity(), ComplainActivity.class));
                break;
        }
    }
}
