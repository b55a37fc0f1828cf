/*
 * Robolectric tests for the merchant-side screens of the points mall: the exchange situation list
 * where a merchant confirms orders, a merchant's item list and item detail, toggling an item's
 * shelf state, and auditing a merchant with a rejection reason. Several tests check what happens
 * when an answer arrives late: after the screen is stopped, recreated or destroyed, or as a page
 * that is not JSON. The audit helper leaves its rejection sent but unanswered, so each test
 * decides what the screen goes through before the answer lands. Tests with their own replies start
 * a Jobs.Answers or a held HttpServer and stop it in finally.
 */
package project.jw.android.riverforpublic.activity.redeem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.redeem.Steps.confirm;
import static project.jw.android.riverforpublic.activity.redeem.Steps.mark;
import static project.jw.android.riverforpublic.activity.redeem.Steps.rows;
import static project.jw.android.riverforpublic.activity.redeem.Steps.sent;
import static project.jw.android.riverforpublic.activity.redeem.Steps.sentSince;
import static project.jw.android.riverforpublic.activity.redeem.Steps.tapRow;
import static project.jw.android.riverforpublic.activity.redeem.Steps.text;
import static project.jw.android.riverforpublic.activity.redeem.Steps.waitFor;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.master.Jobs;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.util.ApiUrls;

/** The points mall's merchant jobs: a merchant's settling-in audited, an order confirmed by the merchant. */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest {

    /** Lets the clicks' pending work run (ButterKnife holds every click until the main looper has run once). */
    @After
    public void settle() {
        // Runs every task already posted to the main looper, so a deferred click does not spill
        // into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOrderWaitingForTheMerchantIsConfirmedByItsOwnIdAndTheSituationReloads() {
        ExchangeStatusActivity situation = Screens.open(ExchangeStatusActivity.class);
        RecyclerView rows = (RecyclerView) situation.findViewById(R.id.recyclerView);
        // Waits for both the rows and the points earned of 700, so the list and its summary have
        // loaded before anything is marked.
        waitFor(() -> rows(rows) >= 2 && "700".equals(text(situation, R.id.tv_points_earned)));
        int before = mark();
        tapRow(rows, 0, R.id.tv_confirm_exchange);
        // only an order exchanged on the merchant's side (type 3) waits for its confirmation
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_confirm_exchange).getVisibility());
        confirm(DialogInterface.BUTTON_POSITIVE);
        // The confirmation sends row 0's own order item id, 61, then the situation reloads from
        // page 1.
        assertTrue(sent(before, "mall/order/auto_exchange").contains("orderItemId=61"));
        assertTrue(sent(before, "mall/order/exchange_situation_for_app").contains("pageNum=1"));
        assertTrue(ShadowToast.showedToast("兑换成功"));
    }

    @Test
    public void aMerchantsItemWithNoConversionTypeIsShownWithAnEmptyType() throws Exception {
        Jobs.Answers answers = answerItem();
        try {
            CommodityManagementDetailActivity item = openItem();
            // The item answer has no conversion type, which must show as empty text rather than
            // fail.
            assertEquals("", text(item, R.id.tv_conversionType));
        } finally {
            answers.stop();
        }
    }

    @Test
    public void aListedItemWithNoConversionTypeIsShownWithAnEmptyType() throws Exception {
        Screens.pointAtBackend();
        // The listed item lacks a conversion type as well, and its row must still bind.
        Jobs.Answers answers = new Jobs.Answers("mall/item/my_item_list_for_app",
                "{\"code\":20000,\"message\":\"ok\",\"data\":{\"total\":1,\"list\":[{\"itemId\":9,\"itemName\":\"水杯\",\"state\":0}]}}");
        try {
            CommodityManagementActivity goods = Robolectric.buildActivity(CommodityManagementActivity.class,
                    Screens.intent(CommodityManagementActivity.class)).setup().get();
            RecyclerView rows = (RecyclerView) goods.findViewById(R.id.recyclerView);
            waitFor(() -> rows(rows) >= 1);
            // Steps.row reaches the bound view of row 0 in the list.
            assertEquals("", ((android.widget.TextView) Steps.row(rows, 0).findViewById(R.id.tv_conversionType)).getText().toString());
        } finally {
            answers.stop();
        }
    }

    @Test
    public void aShelfToggleThatCannotBeSentPutsTheSwitchBack() throws Exception {
        Jobs.Answers answers = answerItem();
        try {
            CommodityManagementDetailActivity item = openItem();
            CompoundButton shelf = (CompoundButton) item.findViewById(R.id.switchButton);
            // State "0" in the answer shows as the switch turned on.
            assertTrue(shelf.isChecked());
            // the stand-in has no answer for the shelf request, so it fails
            shelf.performClick();
            waitFor(() -> answers.requests().contains("item_drop_off_for_app") && ShadowToast.showedToast("请求上下架失败"));
            // After the failed request the switch is back where it started, still on.
            assertTrue(shelf.isChecked());
        } finally {
            answers.stop();
        }
    }

    @Test
    public void aMerchantFailedWithAReasonIsSentForThatMerchantAndTheAuditListReloads() {
        UserBean user = new UserBean();
        user.setInstitutionId("31");
        // Saves a user whose institution is 31; the rejection below carries insId=31, so the audit
        // takes its institution from the saved user.
        user.save();
        BusinessAuditActivity audits = Screens.open(BusinessAuditActivity.class);
        RecyclerView rows = (RecyclerView) audits.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rows) >= 1);
        tapRow(rows, 0, 0);
        int before = mark();
        // Opens the merchant detail with the very intent the audit list started, and its detail
        // request carries merchantId=21.
        BusinessDetailActivity merchant = Screens.open(BusinessDetailActivity.class, shadowOf(audits).getNextStartedActivity());
        assertTrue(sent(before, "mall/merchant/merchant_detail").contains("merchantId=21"));
        waitFor(() -> "清溪小卖部".equals(text(merchant, R.id.tv_business_name)));

        merchant.findViewById(R.id.tv_fail_to_pass_the_audit).performClick();
        // Lets the dialog fragment's show commit before it is looked up by the tag "auditDialog".
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment audit = (DialogFragment) merchant.getSupportFragmentManager().findFragmentByTag("auditDialog");
        audit.getDialog().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("请简要描述不通过原因"));
        // A confirm with an empty reason only shows the toast and sends nothing.
        assertFalse(sentSince(before, "mall/audit_merchant/not_approved"));
        ((EditText) audit.getDialog().findViewById(R.id.et_reason)).setText("执照已过期");
        audit.getDialog().findViewById(R.id.tv_confirm).performClick();
        String request = sent(before, "mall/audit_merchant/not_approved");
        // The rejection sends the merchant's id, the saved institution's id and the typed reason
        // together.
        assertTrue(request, request.contains("merchantId=21") && request.contains("insId=31") && request.contains("reason=执照已过期"));
        // After the rejection the audit list reloads from page 1.
        assertTrue(sent(before, "mall/merchant/auth_merchant_list").contains("pageNum=1"));
        assertTrue(ShadowToast.showedToast("审核成功"));
    }

    @Test
    public void anAuditAnsweredOnceTheAppIsInTheBackgroundStillClosesItsDialog() {
        Screens.pointAtBackend();
        ActivityController<BusinessDetailActivity> screen = openMerchantToFail();
        // The rejection's answer lands while the screen is stopped.
        screen.pause().stop();
        Screens.settle();
        assertTrue(ShadowToast.showedToast("审核成功"));
        screen.start().resume();
        Screens.settle();
        // Once the screen comes back, the audit dialog is gone.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("auditDialog"));
    }

    @Test
    public void anAuditAnsweredOnceTheScreenHasTurnedIsShownWithoutACrash() throws Exception {
        // a stand-in answering only the audit: the detail the turned screen reloads fails with its toast
        Screens.pointAtBackend();
        // Only the audit is answered, so the recreated screen's reload of the detail fails with
        // its own toast.
        Jobs.Answers answers = new Jobs.Answers("mall/audit_merchant/not_approved", "{\"code\":20000,\"message\":\"ok\"}");
        try {
            ActivityController<BusinessDetailActivity> screen = openMerchantToFail();
            // Recreating builds a new activity before the pending audit answer is handled; that
            // answer must still show its success toast.
            screen.recreate();
            Screens.settle();
            assertTrue(ShadowToast.showedToast("审核成功"));
        } finally {
            answers.stop();
        }
    }

    /** Opens merchant 21 for its audit and sends its rejection with a reason, its answer not yet shown. */
    private static ActivityController<BusinessDetailActivity> openMerchantToFail() {
        ActivityController<BusinessDetailActivity> screen = Robolectric.buildActivity(BusinessDetailActivity.class,
                Screens.intent(BusinessDetailActivity.class).putExtra("merchantId", 21).putExtra("type", "audit")).setup();
        BusinessDetailActivity merchant = screen.get();
        Screens.settle();
        merchant.findViewById(R.id.tv_fail_to_pass_the_audit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment audit = (DialogFragment) merchant.getSupportFragmentManager().findFragmentByTag("auditDialog");
        ((EditText) audit.getDialog().findViewById(R.id.et_reason)).setText("执照已过期");
        audit.getDialog().findViewById(R.id.tv_confirm).performClick();
        // Returns with the rejection's answer pending, not yet shown on the screen.
        Screens.answeredNotShown();
        return screen;
    }

    @Test
    public void aMerchantLeftBeforeItsDetailCameTakesTheLateDetailWithoutCrashing() throws Exception {
        Screens.pointAtBackend();
        // a stand-in holding its answer until the screen is closed
        CountDownLatch left = new CountDownLatch(1);
        // The server holds its detail reply until the latch is counted down.
        HttpServer held = Screens.slowServer(left, new AtomicInteger(), 200, "{\"code\":20000,\"data\":{\"name\":\"清溪小卖部\"}}");
        // Points the app's alternate server URL at the held server's port, so the detail request
        // goes there.
        ApiUrls.zhihuiServerAltUrl = "http://127.0.0.1:" + held.getAddress().getPort() + "/";
        try {
            ActivityController<BusinessDetailActivity> merchant = Robolectric.buildActivity(BusinessDetailActivity.class,
                    Screens.intent(BusinessDetailActivity.class).putExtra("type", "manage").putExtra("merchantId", 21)).setup();
            merchant.get().findViewById(R.id.img_toolbar_back).performClick();
            // Destroys the screen before its detail has been answered.
            merchant.pause().stop().destroy();
            left.countDown();
            // The late detail still reaches the destroyed screen's views without a crash.
            waitFor(() -> "清溪小卖部".equals(text(merchant.get(), R.id.tv_business_name)));
        } finally {
            // Counting down again in finally frees the held reply even when the test fails before
            // the first countdown.
            left.countDown();
            held.stop(0);
        }
    }

    @Test
    public void aMerchantDetailAnsweredByAPageThatIsNotJsonIsReportedAsAFailedLoad() throws Exception {
        Screens.pointAtBackend();
        Jobs.Answers answers = new Jobs.Answers("mall/merchant/merchant_detail", "<html>502 Bad Gateway</html>");
        try {
            Robolectric.buildActivity(BusinessDetailActivity.class,
                    Screens.intent(BusinessDetailActivity.class).putExtra("type", "manage").putExtra("merchantId", 21)).setup();
            // A non-JSON detail is reported with the failed-load toast.
            waitFor(() -> answers.requests().contains("merchant_detail") && ShadowToast.showedToast("获取商家详情失败"));
        } finally {
            answers.stop();
        }
    }

    /** A stand-in answering only the merchant's item detail: an item on the shelf, with no conversion type. */
    private static Jobs.Answers answerItem() throws java.io.IOException {
        Screens.pointAtBackend();
        // State "0" is on the shelf, and the answer has no conversion type.
        return new Jobs.Answers("mall/item/my_item_detail_for_app",
                "{\"code\":20000,\"message\":\"ok\",\"data\":{\"itemName\":\"水杯\",\"realScore\":\"500\",\"itemNum\":\"20\",\"state\":\"0\"}}");
    }

    /** Opens item 9 as the commodity list does and waits for its detail. */
    private static CommodityManagementDetailActivity openItem() {
        CommodityManagementDetailActivity item = Robolectric.buildActivity(CommodityManagementDetailActivity.class,
                Screens.intent(CommodityManagementDetailActivity.class).putExtra("itemId", 9)).setup().get();
        // Waits for the item name, so the detail has loaded before the test acts.
        waitFor(() -> "水杯".equals(text(item, R.id.tv_itemName)));
        return item;
    }
}
