/*
 * Opens MainActivity and switches to its mine tab, with or without a user logged in. logIn stores
 * a UserBean through LitePal and a token in preferences before the screen opens, so the tab starts
 * as that user. openMineTab drains screens started by the start-up itself and keeps the
 * MineFragment's view in tab for each test to read. shownText and tapRow are public and shared
 * with other test classes: the first finds text a user could actually see, and the second taps a
 * list row after laying the list out.
 */
package project.jw.android.riverforpublic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.fragment.WaterReportJobsTest.idle;
import static project.jw.android.riverforpublic.Screens.waitFor;
import static project.jw.android.riverforpublic.activity.ComplaintJobsTest.laidOut;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.LoginActivity;
import project.jw.android.riverforpublic.activity.MainActivity;
import project.jw.android.riverforpublic.activity.integral.MyIntegralActivity2;
import project.jw.android.riverforpublic.adapter.MenuAdapter;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.util.PrefUtil;

/** The "mine" tab of MainActivity: the user's menus from the server, a menu entry, logging out, the login prompt. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by openMineTab; stays null if no MineFragment is found.
     */
    private View tab;

    @Test
    public void aUsersMenuJoinsTheServersMenusWithTheMerchantOnesAndARowBreak() {
        logIn();
        openMineTab();
        RecyclerView menu = tab.findViewById(R.id.rv_menu);
        MenuAdapter adapter = (MenuAdapter) menu.getAdapter();
        // Waits until the menu includes 积分兑换 before reading it whole.
        assertTrue(waitFor(() -> adapter.getData().contains("积分兑换")));
        // The empty string is the row break between the first three entries and 设置, 关于系统.
        assertEquals(Arrays.asList("我的投诉", "我的积分", "积分兑换", "", "设置", "关于系统"), adapter.getData());
        // The name is the one logIn saved.
        assertEquals("张三", ((TextView) tab.findViewById(R.id.txt_fragment_mine_username)).getText().toString());
    }

    @Test
    public void myPointsAsksWhetherTheUserIsAGreenEmployeeAndOpensThatPointsScreen() {
        logIn();
        openMineTab();
        RecyclerView menu = tab.findViewById(R.id.rv_menu);
        MenuAdapter adapter = (MenuAdapter) menu.getAdapter();
        assertTrue(waitFor(() -> adapter.getData().contains("积分兑换")));
        int mark = Screens.requests().length();
        // The row is found by its text, so the tap hits 我的积分 wherever it sits in the list.
        tapRow(menu, adapter.getData().indexOf("我的积分"));

        // peekNextStartedActivity waits without taking the intent, which startedName then takes.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertEquals(MyIntegralActivity2.class.getName(), startedName());
        // The green employee check sends the id that logIn saved, 101.
        assertTrue(Screens.requests().substring(mark).contains("employeeAction!validIsGreenEmployee1.action form: employee.employeeId=101"));
    }

    @Test
    public void logoutForgetsTheUserAndOffersLoginAgain() {
        logIn();
        openMineTab();
        // Tapping logout opens a dialog, whose positive button confirms it; idle then runs what
        // follows.
        tab.findViewById(R.id.tv_out_login).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);

        // Logout removes the saved user and clears the token.
        assertNull(DataSupport.findFirst(UserBean.class));
        assertNull(PrefUtil.getString(context, "token"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.tv_out_login).getVisibility());
    }

    @Test
    public void withNoUserTheProfileAsksToLogIn() {
        // No logIn here, so the header tap is made as a guest.
        openMineTab();
        tab.findViewById(R.id.img_fragment_mine_header).performClick();
        assertEquals(LoginActivity.class.getName(), startedName());
        assertTrue(ShadowToast.showedToast("请先登录"));
    }

    @Test
    public void aGuestTapsTheWordLoginAndGetsTheLoginScreen() {
        openMineTab();
        // Only a 登录 that is visible and sized on screen counts, not one hidden or not laid out.
        TextView login = shownText(tab, "登录");
        assertTrue("the mine tab shows 登录 to a guest", login != null);
        login.performClick();
        assertEquals(LoginActivity.class.getName(), startedName());
    }

    /** The visible TextView showing the text, laid out with a size inside the window, or null. */
    public static TextView shownText(View view, String text) {
        // An invisible view hides everything it holds, so the search stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A match needs the exact text, a height and width above 0, and some part inside the
        // window, which getGlobalVisibleRect reports.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.getHeight() > 0 && view.getWidth() > 0 && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return (TextView) view;
        }
        // Children are searched depth first, in order, and the first match wins.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = shownText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void logIn() {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.setName("张三");
        user.setRole("民间河长");
        // save() writes the user through LitePal; the logout test expects it gone afterwards.
        user.save();
        PrefUtil.putString(context, "token", "token-101");
    }

    private void openMineTab() {
        MainActivity main = Screens.open(MainActivity.class);
        // Tapping the mine button switches tabs, and idle then runs the posted work.
        main.findViewById(R.id.linear_activity_main_mine).performClick();
        idle(0);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the start itself opened are not this tab's doing
        }
        // The loop does not stop early, so the last MineFragment found is kept.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                tab = fragment.getView();
            }
        }
    }

    private static String startedName() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps a row of a list inside a scrolling page, laid out whole as scrolling to it would show it. */
    public static void tapRow(RecyclerView list, int position) {
        // idle runs what the click posted, such as a started screen, before the caller checks.
        laidOut(list).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }
}
