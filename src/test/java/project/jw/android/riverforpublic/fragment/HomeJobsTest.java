/*
 * Opens MainActivity on its home tab and drives the home list, whose sections sit as rows of one
 * RecyclerView, along with the rankings popup, the web detail pages and the notice fragment.
 * openHome records a mark in the shared request log, waits for the river list request and drains
 * screens started during start-up. It then keeps the activity and the home fragment's view in
 * fields for the helpers. rowView lays the whole list out before finding a row's view, since rows
 * beyond a screen's height would otherwise not be created. Some tests feed beans straight into
 * HomePageAdapter, and others swap the server's replies for fixed ones with Jobs.Answers.
 */
package project.jw.android.riverforpublic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.fragment.MineJobsTest.tapRow;
import static project.jw.android.riverforpublic.fragment.WaterReportJobsTest.idle;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.AboutUsActivity;
import project.jw.android.riverforpublic.activity.BeautifulRiverLakeDetailActivity;
import project.jw.android.riverforpublic.activity.MainActivity;
import project.jw.android.riverforpublic.activity.NewsDetailActivity;
import project.jw.android.riverforpublic.activity.master.Jobs;
import project.jw.android.riverforpublic.activity.RedBlackListActivity;
import project.jw.android.riverforpublic.activity.RedBlackListActivity2;
import project.jw.android.riverforpublic.adapter.HomePageAdapter;
import project.jw.android.riverforpublic.bean.LakeRowsBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.PrefUtil;

/** The home tab of MainActivity: rivers filtered by water class, "more waters" to the waters tab, the rankings, the detail pages its banner and news lead to. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Set by openHome; rowView and fragment read these, so tests that use them must call openHome
     * first.
     */
    private MainActivity main;
    private View home;

    @Test
    public void aWaterClassAsksForItsRiversAndAllAsksForTheFirstFour() {
        openHome();
        int mark = Screens.requests().length();
        // The second class asks for waterQuality=1; the all row below asks for the four codes 0 to
        // 3 at once.
        rowView(R.id.ll_quality_second).performClick();
        // sent matches the whole field, so a check for =1 is not satisfied by =10.
        assertTrue(waitFor(() -> sent(mark, "reach.waterQuality=1")));

        // A fresh mark keeps the first query from satisfying the second check.
        int mark2 = Screens.requests().length();
        rowView(R.id.ll_quality_all).performClick();
        assertTrue(waitFor(() -> sent(mark2, "reach.waterQualitys=0,1,2,3")));
    }

    @Test
    public void fourLakesFromTheServerShowTheFirstThree() {
        openHome();
        // The lakes go straight into the adapter, bypassing the server; the third name slot must
        // show the third of the four, 詹家湖.
        java.util.List<LakeRowsBean> lakes = new java.util.ArrayList<>();
        for (String name : new String[]{"湘湖", "白马湖", "詹家湖", "东方湖"}) {
            LakeRowsBean lake = new LakeRowsBean();
            lake.setLakeName(name);
            lakes.add(lake);
        }
        RecyclerView list = home.findViewById(R.id.recycler_homepage);
        ((HomePageAdapter) list.getAdapter()).setLakeRows(lakes);
        list.getAdapter().notifyDataSetChanged();
        assertEquals("詹家湖", ((TextView) rowView(R.id.tv_lakeName_3)).getText().toString());
    }

    @Test
    public void aRiverWithNoWaterQualityIsListedWithoutAGrade() {
        openHome();
        // Only the name is set, with no water quality, and the row must still bind and show that
        // name.
        RowsBean river = new RowsBean();
        river.setReachName("城河");
        RecyclerView list = home.findViewById(R.id.recycler_homepage);
        ((HomePageAdapter) list.getAdapter()).setReachRows(java.util.Collections.singletonList(river));
        list.getAdapter().notifyDataSetChanged();
        RecyclerView rivers = (RecyclerView) rowView(R.id.recyclerView_river);
        assertEquals("城河", ((TextView) rivers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_riverName)).getText().toString());
    }

    @Test
    public void moreWatersSwitchesToTheWatersTab() {
        openHome();
        rowView(R.id.img_river_more).performClick();
        idle(0);
        // After the tap and a looper pass, the waters fragment is the visible one and home is
        // hidden.
        assertTrue(fragment(WatersInfoFragment.class).isVisible());
        assertFalse(fragment(HomePageFragment.class).isVisible());
    }

    @Test
    public void theRankingsOpenThePickedListOrAUnitsOwnList() {
        openHome();
        home.findViewById(R.id.tv_red_black_rank).performClick();
        // The rankings list is shown in a popup window, reached through the application shadow's
        // latest popup.
        RecyclerView ranks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_popup_supervision);
        tapRow(ranks, 0);
        assertEquals(RedBlackListActivity.class.getName(), started());

        // With isYPTUser set to kjc the same button goes straight to RedBlackListActivity2, with
        // no popup row to tap.
        PrefUtil.putString(RuntimeEnvironment.getApplication(), "isYPTUser", "kjc");
        home.findViewById(R.id.tv_red_black_rank).performClick();
        assertEquals(RedBlackListActivity2.class.getName(), started());
    }

    @Test
    public void aLinkToAnotherSiteInADetailPageOpensOutsideTheView() {
        // The same link rule is checked for both detail screens that show pages in webView_news.
        for (Activity detail : new Activity[]{
                Screens.open(BeautifulRiverLakeDetailActivity.class, Screens.intent(BeautifulRiverLakeDetailActivity.class).putExtra("id", "1")),
                Screens.open(NewsDetailActivity.class, Screens.intent(NewsDetailActivity.class).putExtra("id", 1).putExtra("type", "news"))}) {
            WebView web = detail.findViewById(R.id.webView_news);
            String own = ApiUrls.zhihuiServerAltUrl + "upload/news.html";
            // A page on the app's own server is loaded in the web view itself.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own);
            assertEquals(own, shadowOf(web).getLastLoadedUrl());

            // A link to another site is not loaded there: the last loaded URL is still the own
            // page, and a VIEW intent for the link is started instead.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.org/");
            assertEquals(own, shadowOf(web).getLastLoadedUrl());
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("http://www.example.org/", opened.getDataString());
        }
    }

    @Test
    public void theNoticePagesAndTabsAreBuiltAgainWhenTheScreenIsRecreated() {
        Screens.pointAtBackend();
        // a plain host: MainActivity lets no fragment of its own come back
        ActivityController<AboutUsActivity> screen = Robolectric.buildActivity(AboutUsActivity.class, Screens.intent(AboutUsActivity.class)).setup();
        // commitNow adds the fragment at once, so it is part of the state that recreate saves.
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NoticeFragment(), "notice").commitNow();
        screen.recreate(); // as a turn of the phone does
        Screens.settle();
        // The fragment is found again by its tag in the recreated activity, and its views must
        // hold a rebuilt pager and tabs.
        View notice = screen.get().getSupportFragmentManager().findFragmentByTag("notice").getView();
        // Three pages, and the third tab's custom view carries the title 河长制一百问.
        assertEquals(3, ((ViewPager) notice.findViewById(R.id.vp_fragment_notice)).getAdapter().getCount());
        TabLayout tabs = notice.findViewById(R.id.tab_fragment_notice);
        assertEquals("河长制一百问", ((TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.txt_title)).getText().toString());
    }

    private void openHome() {
        int mark = Screens.requests().length(); // earlier tests asked for the same list
        main = Screens.open(MainActivity.class);
        home = fragment(HomePageFragment.class).getView();
        // This request showing up past the mark proves that this start's home tab has asked for
        // its rivers.
        assertTrue(waitFor(() -> Screens.requests().indexOf("commonAction!commJsonQueryReachAndroidListNew0705.action", mark) >= 0));
        // idle(100) lets the replies arrive and be shown before the test acts.
        idle(100);
        // Each call takes one intent off the queue, so the loop ends with the queue empty and
        // later checks see only intents the test's taps start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the start itself opened are not this tab's doing
        }
    }

    /** A view of the home list's rows, the list laid out whole as scrolling through it would show it. */
    private View rowView(int id) {
        RecyclerView list = home.findViewById(R.id.recycler_homepage);
        // The width is fixed at 1080 and the height left unbounded, so the list can be as tall as
        // all its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // findViewById returns the first view with that id in the laid-out tree.
        return list.findViewById(id);
    }

    /** Whether a form field went out since the mark, wherever it stands among the fields. */
    private static boolean sent(int mark, String field) {
        // The field must have a space or & on each side, as after "form: " or between fields; for
        // example, reach.waterQuality=1 does not match inside reach.waterQuality=10, where 0
        // follows.
        return java.util.regex.Pattern.compile("[ &]" + java.util.regex.Pattern.quote(field) + "[& ]")
                .matcher(Screens.requests().substring(mark)).find();
    }

    private Fragment fragment(Class<? extends Fragment> type) {
        // Returns the first fragment of the type in the activity's manager, or null when none is
        // added.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    private static String started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aRefreshWhoseRepliesAreEmptyStopsTheSpinner() throws Exception {
        openHome();
        SwipeRefreshLayout swipe = home.findViewById(R.id.ptr_frameLayout);
        // The first load must end its own refresh before the swipe, or its end could be taken for
        // the test's.
        assertTrue(waitFor(() -> !swipe.isRefreshing()));
        // every request of the refresh (news, lakes, rivers, complaints) is answered with an empty body
        Jobs.Answers empty = new Jobs.Answers("newManageAction!eachJsonPictureQueryList.action", "",
                "commonAction!commJsonQueryLakeList0706.action", "",
                "commonAction!commJsonQueryReachAndroidListNew0705.action", "",
                "taskAction!commonJsonQueryPublicTaskList0722.action", "");
        try {
            // The spinner is turned on by hand, as a real pull would show it, before the refresh
            // is started.
            swipe.setRefreshing(true);
            Jobs.pullToRefresh(swipe);
            // Four newlines in the answers' log match the four paths above, one for each request
            // of the refresh.
            assertTrue(waitFor(() -> empty.requests().chars().filter(c -> c == '\n').count() == 4));
            // Settling lets the empty replies be handled before the spinner is checked.
            Screens.settle();
            assertFalse("the spinner stops once the four empty replies are in", swipe.isRefreshing());
        } finally {
            empty.stop();
        }
    }
}
