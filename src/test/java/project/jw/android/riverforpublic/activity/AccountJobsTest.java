/*
 * Drives the account screens as a user would, typing into fields and tapping buttons, and then
 * checks three things: the form each job sent, found in the request log that Screens.requests()
 * returns; what the job left in the LitePal user table and in PrefUtil; and the next activity or
 * toast. Before each action, a test records the log's length as mark. Checking only the text past
 * mark keeps the requests made while the screen opened out of the assertion. The helpers make a
 * logged-in state with storeUser, point one path at a second backend with answering, and pump the
 * main looper with idle.
 */
package project.jw.android.riverforpublic.activity;

import static project.jw.android.riverforpublic.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.method.PasswordTransformationMethod;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.util.PrefUtil;

/** The account jobs of the top-level screens: log in, register, change or recover the password, log out, send feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The application context, the same one that PrefUtil and the app read and write, so values
     * the tests put there are what the screens see.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginSendsTheCredentialsStoresTheUserAndOpensMain() {
        // No user is stored here, so this login starts from an empty user table.
        LoginActivity login = Screens.open(LoginActivity.class);
        int mark = Screens.requests().length();
        ((EditText) login.findViewById(R.id.activity_login_userNameAutoText)).setText("13800000001");
        ((EditText) login.findViewById(R.id.activity_login_passwordAutoText)).setText("secret");
        login.findViewById(R.id.btn_activity_login_login).performClick();

        // peekNextStartedActivity leaves the intent queued while the test waits, and
        // getNextStartedActivity then takes it. If the wait times out, next is null and the
        // assertion below fails with a NullPointerException.
        Intent next = waitFor(() -> shadowOf(login).peekNextStartedActivity() != null)
                ? shadowOf(login).getNextStartedActivity() : null;
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Screens.requests().substring(mark).contains(
                "commonAction!commJsonLogin.action form: common.loginName=13800000001&common.password=secret"));
        // Nothing typed holds the name, role or token, so those values can only have come from the
        // backend's login answer. The password is stored as typed.
        UserBean user = DataSupport.findFirst(UserBean.class);
        assertEquals("张三", user.getName());
        assertEquals("民间河长", user.getRole());
        assertEquals("secret", user.getPassword());
        assertEquals("token-101", PrefUtil.getString(context, "token"));
        assertEquals("13800000001", PrefUtil.getString(context, "loginName"));
    }

    @Test
    public void aRefusedLoginShowsTheServersWordsAndStoresNothing() throws Exception {
        LoginActivity login = Screens.open(LoginActivity.class);
        // A value set before the refused login, so the assertion below can show that a refused
        // login removes it.
        PrefUtil.putString(context, "isYPTUser", "kjc");
        // The alternate server answers the login with a fail result and a URL-encoded message. The
        // toast must show that message's words, so the app has to decode it rather than show a
        // fixed text.
        answering("commonAction!commJsonLogin.action.json",
                "{\"result\":\"fail\",\"message\":\"%E5%AF%86%E7%A0%81%E9%94%99%E8%AF%AF\"}");
        ((EditText) login.findViewById(R.id.activity_login_userNameAutoText)).setText("13800000001");
        ((EditText) login.findViewById(R.id.activity_login_passwordAutoText)).setText("wrong");
        login.findViewById(R.id.btn_activity_login_login).performClick();

        assertTrue(waitFor(() -> ShadowToast.showedToast("密码错误")));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(DataSupport.findFirst(UserBean.class));
        assertNull(PrefUtil.getString(context, "isYPTUser"));
        // The login button is enabled again, so the user can retry after the refusal.
        assertTrue(login.findViewById(R.id.btn_activity_login_login).isEnabled());
    }

    @Test
    public void withEncryptionOnTheRememberedPasswordLogsInWithTheSameDigest() {
        // Turns the MD5 flag on and remembers a name and a password, so the login screen opens
        // prefilled and nothing is typed before the tap.
        PrefUtil.putBoolean(context, "MD5", true);
        PrefUtil.putString(context, "loginName", "13800000001");
        PrefUtil.putString(context, "password", "5eb65d433a752f20d1da4eb86c784c8a");
        LoginActivity login = Screens.open(LoginActivity.class);
        int mark = Screens.requests().length();
        login.findViewById(R.id.btn_activity_login_login).performClick();

        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        // The remembered value must go out exactly as it was stored, not digested a second time.
        // The trailing & shows that more fields follow it in the form.
        assertTrue(Screens.requests().substring(mark).contains("commonAction!commJsonLogin.action form: "
                + "common.loginName=13800000001&common.password=5eb65d433a752f20d1da4eb86c784c8a&"));
    }

    @Test
    public void registeringSendsTheFormWithThePickedInstitutionThenLogsInAndOpensTheApplication() {
        RegisterActivity screen = Screens.open(RegisterActivity.class);
        View dialog = institutionPicker(screen);
        RecyclerView institutions = dialog.findViewById(R.id.rv_institution_list);
        // laidOut lays out every row, so the holder at position 0 exists. Tapping it picks the
        // first institution, and the label check below shows the pick.
        ComplaintJobsTest.laidOut(institutions).findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog.findViewById(R.id.tv_select_complete).performClick();
        // Lets the looper run what the dialog's completion posted before the label is read.
        idle(0);
        assertEquals("城南区", ((TextView) screen.findViewById(R.id.activity_login_institution)).getText().toString());

        ((EditText) screen.findViewById(R.id.activity_login_userNameAutoText)).setText("13800000001");
        screen.findViewById(R.id.btn_activity_register_getConfirmNum).performClick();
        // The code request has to be answered before the form is filled. The code typed below,
        // 4321, is the one this test expects the backend to accept.
        assertTrue(waitFor(() -> ShadowToast.showedToast("短信已发送")));
        ((EditText) screen.findViewById(R.id.activity_login_passwordAutoText)).setText("secret1");
        ((EditText) screen.findViewById(R.id.activity_login_nickName)).setText("张三");
        ((EditText) screen.findViewById(R.id.activity_login_confirmNumAutoText)).setText("4321");
        ((CheckBox) screen.findViewById(R.id.checkbox)).setChecked(true);
        int mark = Screens.requests().length();
        screen.findViewById(R.id.btn_activity_register_register).performClick();

        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertEquals(ApplyPageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // institutionId=12 is carried by the institution picked in the dialog, not by anything
        // typed.
        assertTrue(Screens.requests().substring(mark).contains("commonAction!commonRegEmployee.action form: "
                + "mobile=13800000001&password=secret1&name=张三&institutionId=12"));
        assertEquals("token-101", PrefUtil.getString(context, "token"));
        assertEquals("张三", DataSupport.findFirst(UserBean.class).getName());
    }

    @Test
    public void changingThePasswordSendsItWithTheCodeCheckedAndLogsOut() {
        storeUser();
        ModifyPasswordActivity screen = Screens.open(ModifyPasswordActivity.class);
        int mark = Screens.requests().length();
        screen.findViewById(R.id.btn_activity_modifyPWD_getConfirmNum).performClick();
        // The mark is taken before the code request, so both the code request and the change
        // request below fall inside the checked text.
        waitFor(() -> Screens.requests().indexOf("commonAction!commonCode.action", mark) >= 0);
        // Gives the code's answer time to arrive and be handled before the new password is typed.
        idle(300);
        ((EditText) screen.findViewById(R.id.activity_modifyPWD_newPassword)).setText("newpass");
        ((EditText) screen.findViewById(R.id.activity_modifyPWD_confirmPassword)).setText("newpass");
        ((EditText) screen.findViewById(R.id.activity_modifyPWD_confirmNumAutoText)).setText("4321");
        screen.findViewById(R.id.btn_activity_modifyPWD_submit).performClick();

        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Screens.requests().substring(mark).contains(
                "commonAction!modifyPassword.action form: newpassword=newpass&mobile=13800000001"));
        // A successful change logs the user out: the stored user and the token are gone and the
        // login screen opens.
        assertNull(DataSupport.findFirst(UserBean.class));
        assertNull(PrefUtil.getString(context, "token"));
        assertTrue(ShadowToast.showedToast("修改成功,请重新登录"));
    }

    @Test
    public void aForgottenPasswordIsResetForThePhoneWithTheCodeSentToIt() {
        // A stored user is created first, so the assertion at the end shows that a reset also
        // forgets whoever was logged in.
        storeUser();
        GetBackPasswordActivity screen = Screens.open(GetBackPasswordActivity.class);
        ((EditText) screen.findViewById(R.id.activity_modifyPWD_userNameAutoText)).setText("13800000001");
        screen.findViewById(R.id.btn_activity_modifyPWD_getConfirmNum).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("短信已发送")));
        ((EditText) screen.findViewById(R.id.activity_modifyPWD_newPassword)).setText("newpass");
        ((EditText) screen.findViewById(R.id.activity_modifyPWD_confirmPassword)).setText("newpass");
        ((EditText) screen.findViewById(R.id.activity_modifyPWD_confirmNumAutoText)).setText("4321");
        int mark = Screens.requests().length();
        screen.findViewById(R.id.btn_activity_modifyPWD_submit).performClick();

        assertTrue(waitFor(() -> ShadowToast.showedToast("修改成功")));
        assertTrue(Screens.requests().substring(mark).contains(
                "commonAction!commonModifyPassword.action form: newpassword=newpass&mobile=13800000001"));
        assertNull(DataSupport.findFirst(UserBean.class));
    }

    @Test
    public void newPasswordsAreTypedHiddenAndTheEyeShowsThem() {
        // Both screens share the field ids, so one loop checks them both.
        for (android.app.Activity screen : new android.app.Activity[]{
                Screens.open(ModifyPasswordActivity.class), Screens.open(GetBackPasswordActivity.class)}) {
            EditText newPassword = screen.findViewById(R.id.activity_modifyPWD_newPassword);
            EditText confirmPassword = screen.findViewById(R.id.activity_modifyPWD_confirmPassword);
            assertTrue(newPassword.getTransformationMethod() instanceof PasswordTransformationMethod);
            assertTrue(confirmPassword.getTransformationMethod() instanceof PasswordTransformationMethod);
            // Each tap on the eye toggles the new-password field between hidden and shown. Two
            // taps bring it back to hidden.
            screen.findViewById(R.id.imageView1).performClick();
            assertFalse(newPassword.getTransformationMethod() instanceof PasswordTransformationMethod);
            screen.findViewById(R.id.imageView1).performClick();
            assertTrue(newPassword.getTransformationMethod() instanceof PasswordTransformationMethod);
        }
    }

    @Test
    public void logoutInSettingsForgetsTheUserAndHidesTheAccountRows() {
        storeUser();
        SettingActivity settings = Screens.open(SettingActivity.class);
        View logout = settings.findViewById(R.id.rl_login_out);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);

        assertNull(DataSupport.findFirst(UserBean.class));
        assertNull(PrefUtil.getString(context, "token"));
        // After logout, the logout row and the change-password row are hidden, not removed.
        assertEquals(View.GONE, logout.getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.ll_activity_settings_modifyPWD).getVisibility());
    }

    @Test
    public void feedbackSendsTitleContentAndTheUserThenCloses() {
        storeUser();
        FeedBackActivity screen = Screens.open(FeedBackActivity.class);
        int mark = Screens.requests().length();
        ((EditText) screen.findViewById(R.id.et_title)).setText("路灯");
        ((EditText) screen.findViewById(R.id.et_content)).setText("河边路灯坏了");
        screen.findViewById(R.id.tv_submit).performClick();

        assertTrue(waitFor(screen::isFinishing));
        // employeeId=101 comes from storeUser, and the title and content come from the typed
        // fields, in that order in the form.
        assertTrue(Screens.requests().substring(mark).contains("feedbackAction!eachJsonInsert.action form: "
                + "feedback.applicant.employeeId=101&feedback.title=路灯&feedback.content=河边路灯坏了"));
        assertTrue(ShadowToast.showedToast("提交成功"));
    }

    /**
     * The smallest logged-in state the screens need: a saved user with id, role and phone, plus a
     * token under the key the app reads.
     */
    private void storeUser() {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.setRole("民间河长");
        user.setPhone("13800000001");
        user.save();
        PrefUtil.putString(context, "token", "token-101");
    }

    /**
     * Points the app at a second stand-in answering one path otherwise than the shared data folder
     * (every other path gets 404 there), for the error paths of a job.
     */
    static void answering(String file, String json) throws java.io.IOException {
        // A fresh temporary folder holds only this one answer, so every other path asked of this
        // server has no file to serve.
        java.nio.file.Path folder = java.nio.file.Files.createTempDirectory("answers");
        java.nio.file.Path answer = folder.resolve(file);
        // The file name can contain folders, so its parent folders are created before the write.
        java.nio.file.Files.createDirectories(answer.getParent());
        java.nio.file.Files.write(answer, json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // Port 0 lets the system pick a free port, which baseUrl then reports.
        backend.BackendServer other = new backend.BackendServer(folder.toFile(), 0, System.out).start();
        project.jw.android.riverforpublic.util.ApiUrls.zhihuiServerAltUrl = other.baseUrl();
    }

    /** Opens the register screen's institution picker and gives its dialog once the picker lists institutions. */
    private static View institutionPicker(RegisterActivity screen) {
        // Opens the dialog and then runs the looper, so the dialog fragment is added before it is
        // looked up by tag.
        screen.findViewById(R.id.ll_institution).performClick();
        idle(0);
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("selectInstitutionDialog")).getView();
        RecyclerView institutions = dialog.findViewById(R.id.rv_institution_list);
        // The list fills from a backend answer, so the dialog is returned only once at least one
        // institution is listed.
        assertTrue(waitFor(() -> institutions.getAdapter().getItemCount() > 0));
        return dialog;
    }

    /**
     * Runs the queued main-looper work, then sleeps for real time so that network threads can
     * finish, then runs whatever those threads posted back. With 0 it just runs the looper twice.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPathEntryTappedBeforeTheChildrenArriveShowsOnlyItsOwnChildren() {
        RegisterActivity screen = Screens.open(RegisterActivity.class);
        View dialog = institutionPicker(screen);
        RecyclerView institutions = dialog.findViewById(R.id.rv_institution_list);
        ComplaintJobsTest.laidOut(institutions).findViewHolderForAdapterPosition(0).itemView.performClick();
        // the children of 城南区 have come back but are not shown yet when the root is tapped
        Screens.answeredNotShown();
        // Tapping position 0 of the selected path goes back to the root level, after the first
        // institution's children have been answered but before they are shown.
        ComplaintJobsTest.laidOut((RecyclerView) dialog.findViewById(R.id.rv_selected_institution))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.settle();

        // Only the root level's one entry may be listed. If the late children replaced it, the
        // count would differ.
        assertEquals(1, institutions.getAdapter().getItemCount());
    }

    @Test
    public void anInstitutionListAnsweredWithAnErrorPageSaysSoAndKeepsTheScreen() throws Exception {
        RegisterActivity screen = Screens.open(RegisterActivity.class);
        // The institution request is answered with an HTML page instead of JSON. The picker must
        // report the failure and leave the register screen open.
        answering("commonAction!CommonQuerySubordinate.action", "<html><body>502 Bad Gateway</body></html>");
        screen.findViewById(R.id.ll_institution).performClick();

        assertTrue(waitFor(() -> ShadowToast.showedToast("请求失败")));
        assertFalse(screen.isFinishing());
    }
}
