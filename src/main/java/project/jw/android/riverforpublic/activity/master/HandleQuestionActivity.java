/*
 * Shows two tab pages, problem handling and handling results, in a ViewPager linked to a
 * TabLayout. The activity adds itself to MyApp's activity list in onCreate and removes itself in
 * onDestroy.
 */
package project.jw.android.riverforpublic.activity.master;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.FragmentTabsAdapter;
import project.jw.android.riverforpublic.fragment.alarm.HandleQuestionFragment;
import project.jw.android.riverforpublic.fragment.alarm.HandleResultFragment;
import project.jw.android.riverforpublic.fragment.alarm.VisibilityStateFragment;
import project.jw.android.riverforpublic.myapp.MyApp;

public class HandleQuestionActivity extends AppCompatActivity {

    private List<String> pageTitles = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<VisibilityStateFragment> fragments;
    private FragmentTabsAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_question);
        MyApp.getInstance().addActivity(this);
        ImageView backImg = (ImageView) findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = (TextView) findViewById(R.id.tv_toolbar_title);
        titleTv.setText("问题处理");

        tabLayout = (TabLayout) findViewById(R.id.activity_handle_question_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.activity_handle_question_viewPager);
        // Titles and fragments are added in the same order, so tab i shows fragment i under title
        // i.
        pageTitles.add("问题处理");
        pageTitles.add("处理结果");
        fragments = new ArrayList<>();
        fragments.add(HandleQuestionFragment.newInstance());
        fragments.add(HandleResultFragment.newInstance());
        // The adapter receives both lists. setupWithViewPager then builds one tab for each page
        // the adapter reports.
        pagerAdapter = new FragmentTabsAdapter(getSupportFragmentManager(),fragments,pageTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        // Removal pairs with the addActivity call in onCreate.
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
