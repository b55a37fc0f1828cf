/*
 * Checks three jobs of MainActivity. The patrol button routes by the saved user's role. Start-up
 * stores the complaint theme tree as a LitePal JsonBean under the key "taskType". Start-up logs a
 * saved user in again and keeps the returned token in preferences. Users are set up as saved
 * UserBean rows. Launches are read from the application shadow's queue of started intents, which
 * drainStarted empties first so that only the button's own launch is seen.
 */
package project.jw.android.riverforpublic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.master.InspectListActivity;
import project.jw.android.riverforpublic.activity.master.VolunteerInspectRiverListActivity;
import project.jw.android.riverforpublic.bean.JsonBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.util.PrefUtil;

/** MainActivity's own jobs: the patrol button sends each role to its patrol list; the start keeps the complaint themes and logs the remembered user in. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    @Test
    public void patrolButtonOpensTheListOfTheUsersRole() {
        MainActivity main = Screens.open(MainActivity.class);
        drainStarted();

        main.findViewById(R.id.iv_home_inspect).performClick();
        // No user has been saved yet, so the button leads to login and shows the login toast.
        assertEquals(LoginActivity.class.getName(), started());
        assertTrue(ShadowToast.showedToast("请先登录"));

        UserBean user = new UserBean();
        // Saving the same bean again after setRole changes the role the button reads on the next
        // click.
        user.setRole("民间河长");
        user.save();
        main.findViewById(R.id.iv_home_inspect).performClick();
        assertEquals(InspectListActivity.class.getName(), started());

        user.setRole("护水志愿者");
        user.save();
        main.findViewById(R.id.iv_home_inspect).performClick();
        assertEquals(VolunteerInspectRiverListActivity.class.getName(), started());

        user.setRole("普通用户");
        user.save();
        main.findViewById(R.id.iv_home_inspect).performClick();
        // A plain user starts nothing, so the queue is empty and the only sign is the
        // no-permission toast.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast("抱歉，您没有巡河权限"));
    }

    @Test
    public void theStartKeepsTheComplaintThemeTreeForTheForms() {
        Screens.open(MainActivity.class);
        // This waitFor returns a boolean, so it is asserted. Exactly one row may exist under the
        // key, so the tree must not be stored twice.
        assertTrue(waitFor(() -> DataSupport.where("key = ?", "taskType").find(JsonBean.class).size() == 1));
        // The theme tree must include this floating-debris theme.
        assertTrue(DataSupport.findFirst(JsonBean.class).getJson().contains("河面漂浮物"));
    }

    @Test
    public void theStartLogsTheRememberedUserInAgainWhenNoUpdateIsDue() {
        UserBean user = new UserBean();
        user.setLoginName("13800000001");
        user.setPassword("secret");
        user.save();
        // The log length is taken before start-up, so only the login that start-up sends is
        // searched.
        int mark = Screens.requests().length();
        Screens.open(MainActivity.class);

        // The token from the login answer must end up in preferences under "token".
        assertTrue(waitFor(() -> "token-101".equals(PrefUtil.getString(RuntimeEnvironment.getApplication(), "token"))));
        // The login form carries the saved name and password as they were stored.
        assertTrue(Screens.requests().substring(mark).contains(
                "commonAction!commJsonLogin.action form: common.loginName=13800000001&common.password=secret"));
    }

    private static String started() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null when nothing was started, so a test can tell "no launch" apart from a
        // launch.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void drainStarted() {
        // Each pass takes one queued intent off the queue. The loop stops when the queue is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the start itself opened are not the button's doing
        }
    }
}
