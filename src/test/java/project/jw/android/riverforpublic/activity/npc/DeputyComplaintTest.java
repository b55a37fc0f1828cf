/*
 * Walks the deputy complaint form through its checks in order: no place, then a place handed back
 * as a faked result from the location screen, then a river chosen on the real picker, then a
 * description with no complainant, and finally an anonymous submit. A mark on Screens.requests(),
 * taken once the form is open, limits the request checks to this test's submits. The refused
 * submit must therefore leave no taskAction request behind. The second test stores a user with a
 * phone but no employee id and expects the verification-code row to be shown.
 */
package project.jw.android.riverforpublic.activity.npc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.CheckLocationNewActivity;
import project.jw.android.riverforpublic.activity.CheckRiverByDistanceActivity;
import project.jw.android.riverforpublic.activity.master.Jobs;
import project.jw.android.riverforpublic.bean.LocationBean;
import project.jw.android.riverforpublic.bean.UserBean;

/** A deputy's complaint: the place and the complainant are asked for, then it goes to the river's chief. */
@RunWith(RobolectricTestRunner.class)
public class DeputyComplaintTest {

    /**
     * The fixed w360dp-h640dp screen in the config below gives the river picker a known layout,
     * which tapAsLaidOut needs in order to hit a row.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aComplaintNeedsAPlaceAndANameOrAnonymityThenGoesToTheChosenRiversChief() {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.setPhone("13800000001");
        user.save();
        Jobs.grantPermissions();
        ComplainForNPCActivity form = Screens.open(ComplainForNPCActivity.class);
        // Taken after opening, so only requests caused by the submits and pickers are searched
        // later.
        int mark = Screens.requests().length();

        // The first submit comes before any place is picked, so the place check must be the first
        // to refuse.
        form.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast("您还没有选择地点"));

        form.findViewById(R.id.tv_check_location).performClick();
        Intent pickPlace = shadowOf(form).getNextStartedActivity();
        assertEquals(CheckLocationNewActivity.class.getName(), pickPlace.getComponent().getClassName());
        LocationBean place = new LocationBean();
        place.setAddress("杭州市萧山区东河路1号");
        place.setLat("30.18");
        place.setLon("120.25");
        place.setDistrict("萧山区");
        // The picked place comes back as a LocationBean under the location extra, as a result of
        // RESULT_OK. The form is expected to show its address on the label.
        shadowOf(form).receiveResult(pickPlace, Activity.RESULT_OK, new Intent().putExtra("location", place));
        assertEquals("杭州市萧山区东河路1号", ((TextView) form.findViewById(R.id.tv_check_location)).getText().toString());

        form.findViewById(R.id.tv_check_river).performClick();
        Intent pickRiver = shadowOf(form).getNextStartedActivity();
        CheckRiverByDistanceActivity picker = Screens.open(CheckRiverByDistanceActivity.class, pickRiver);
        RecyclerView panel = picker.findViewById(R.id.recyclerView);
        // Waits for exactly three reaches, the count the tap position below depends on.
        assertTrue(waitFor(() -> panel.getAdapter().getItemCount() == 3));
        Jobs.tapAsLaidOut(panel, 1, 0); // 东河上段, as the panel lies over the map
        assertTrue(picker.isFinishing());
        // The picker's own result code and intent are handed to the form by hand, because the two
        // activities were built separately.
        shadowOf(form).receiveResult(pickRiver, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("东河上段", ((TextView) form.findViewById(R.id.tv_check_river)).getText().toString());

        ((EditText) form.findViewById(R.id.text_test2)).setText("河面有油污");
        form.findViewById(R.id.tv_submit).performClick();
        assertTrue(ShadowToast.showedToast("您还没有填写投诉人，请选择匿名或者填写名字"));
        // After the second refusal no task request may have gone out since the mark, which shows
        // the complainant check runs before sending.
        assertFalse(Screens.requests().substring(mark).contains("taskAction"));

        ((CheckBox) form.findViewById(R.id.checkbox_anonymous)).setChecked(true);
        form.findViewById(R.id.tv_submit).performClick();
        // Waiting for the form to finish means the insert reply has been handled.
        assertTrue(waitFor(form::isFinishing));
        String sent = Screens.requests().substring(mark);
        assertTrue(sent, sent.contains("taskAction!eachJsonInsert_Andorid_1p4_IOS4.action"));
        assertTrue(sent, sent.contains("task.reach.reachId=501"));
        // The accepter is the chosen river's chief, employee 3001, while the worker is the stored
        // user, employee 101.
        assertTrue(sent, sent.contains("task.outAccepter.employeeId=3001"));
        assertTrue(sent, sent.contains("task.outWorker.employeeId=101"));
        assertTrue(sent, sent.contains("task.anonymous=1"));
        assertTrue(sent, sent.contains("task.issueDetail=河面有油污"));
        assertTrue(sent, sent.contains("task.issueAddress=杭州市萧山区东河路1号"));
        assertTrue(sent, sent.contains("task.taskType=其他"));
        // The stored user has a phone, yet an anonymous complaint must send no telephone field.
        assertFalse(sent, sent.contains("task.telephone"));
        assertTrue(ShadowToast.showedToast("上传成功"));
    }

    @Test
    public void aStoredUserWithAPhoneButNoEmployeeIdIsAskedForAVerificationCode() {
        UserBean user = new UserBean();
        user.setPhone("13800000001");
        user.save();
        // The user saved here has a phone but no employee id.
        ComplainForNPCActivity form = Screens.open(ComplainForNPCActivity.class);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_verification_code).getVisibility());
    }
}
