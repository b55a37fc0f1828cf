/*
 * Builds a three-tab pager of complaint lists, plus a floating button that opens ComplainActivity.
 * initViews, called from onCreateView, finds the pager and tab strip and creates one suggestion
 * fragment and two complaint-list fragments. It passes them, with three fixed titles, to a
 * FragmentTabsAdapter on the child fragment manager, and the tab strip then takes its tabs from
 * the pager.
 */
package project.jw.android.riverforpublic.fragment;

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
import project.jw.android.riverforpublic.fragment.allcomplain.SuggestionFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class ComplainFragment extends Fragment implements View.OnClickListener {

    /**
     * Pages in the order they are handed to the adapter; kept as a field so initViews can clear
     * and refill it.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private TabLayout tabLayout;

    public ComplainFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_suggest, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vp_fragment_complain);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_fragment_complain);
        view.findViewById(R.id.floatingBtn_complain).setOnClickListener(this);

        List<String> titles = createTabTitles();
        // The child manager ties the page fragments to this fragment's lifecycle instead of the
        // hosting activity's.
        FragmentManager childFragmentManager = getChildFragmentManager();

        SuggestionFragment suggestionFragment = new SuggestionFragment();
        AllComplainFragment2 allComplainFragment2 = new AllComplainFragment2();
        AllComplainFragment allComplainFragment = new AllComplainFragment();

        // Cleared first so that a recreated view on the same instance does not keep the previous
        // set of pages next to the new ones.
        fragments.clear();
        fragments.add(suggestionFragment);
        fragments.add(allComplainFragment);
        fragments.add(allComplainFragment2);

        FragmentTabsAdapter tabsAdapter = new FragmentTabsAdapter(childFragmentManager, fragments, titles);
        viewPager.setAdapter(tabsAdapter);
        // Builds the tabs from the adapter and keeps the selected tab and the shown page in step
        // in both directions.
        tabLayout.setupWithViewPager(viewPager);

    }

    private List<String> createTabTitles() {

        // Three titles for the three pages built in initViews; they go to the adapter next to the
        // fragment list, so when adding or removing a tab, change both lists together.
        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("已采纳");
        titles.add("不采纳");

        return titles;

    }

    @Override
    public void onClick(View v) {
        // Only the floating button registers this listener, so any other id falls through and
        // nothing happens.
        switch (v.getId()) {
            case R.id.floatingBtn_complain:
                startActivity(new Intent(getActivity(), ComplainActivity.class));
                break;
        }
    }
}
