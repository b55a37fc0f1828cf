/*
 * Builds a two-tab page. It inflates the layout, sets the toolbar title, hides the back icon, and
 * pairs two child fragments with two tab titles in one adapter on the ViewPager. The TabLayout
 * then takes its tabs from that pager.
 */
package project.jw.android.riverforpublic.fragment.alarm2;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.FragmentTabsAdapter;

public class CommunicationFragment extends Fragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ArrayList<Fragment> fragments;
    public List<String> titles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nwcommunication, container, false);
        ((TextView) view.findViewById(R.id.tv_toolbar_title)).setText("宣传沟通");
        ((ImageView) view.findViewById(R.id.img_toolbar_back)).setVisibility(View.INVISIBLE);
        viewPager = view.findViewById(R.id.vp_activity_communication);
        tabLayout = view.findViewById(R.id.tab_activity_communication);
        titles = new ArrayList<>();
        titles.add("农污动态");
        titles.add("通知公告");
        fragments = new ArrayList<>();
        fragments.add(new NWNewsFragment());
        fragments.add(new NWNoticeFragment2());
        // The adapter gets the child fragment manager, so the tab fragments are nested in this
        // fragment. It is given the fragment list and title list in matching order, so index 0 of
        // each belongs to the same tab.
        FragmentTabsAdapter fta = new FragmentTabsAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(fta);
        // Called after the adapter is set, so the TabLayout can build one tab per adapter page
        // from the supplied titles.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    /**
     * The body is empty and does not call the superclass, so nothing is written into outState
     * here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
