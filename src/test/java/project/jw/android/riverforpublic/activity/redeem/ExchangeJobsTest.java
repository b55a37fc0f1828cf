/*
 * Robolectric tests that drive the exchange screens of the points mall against a backend reached
 * through Screens. They cover listing and filtering one's exchanges, confirming receipt of a
 * mailed exchange, opening an exchange's detail, writing off a scanned order code, browsing the
 * mall, ordering an item, and the exchange dialog on an item page. Many tests take Steps.mark
 * before an action and afterwards read, with Steps.sent, the request sent to a path since that
 * mark, asserting on its query parameters. Tests that need a particular reply call
 * Screens.pointAtBackend, start a Jobs.Answers for the paths involved and stop it in finally, so a
 * later test never meets it. The @After hook idles the main looper so click work a test left
 * queued runs before the next test starts.
 */
package project.jw.android.riverforpublic.activity.redeem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.redeem.Steps.confirm;
import static project.jw.android.riverforpublic.activity.redeem.Steps.mark;
import static project.jw.android.riverforpublic.activity.redeem.Steps.pick;
import static project.jw.android.riverforpublic.activity.redeem.Steps.row;
import static project.jw.android.riverforpublic.activity.redeem.Steps.popupList;
import static project.jw.android.riverforpublic.activity.redeem.Steps.rows;
import static project.jw.android.riverforpublic.activity.redeem.Steps.sent;
import static project.jw.android.riverforpublic.activity.redeem.Steps.tapRow;
import static project.jw.android.riverforpublic.activity.redeem.Steps.text;
import static project.jw.android.riverforpublic.activity.redeem.Steps.waitFor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.master.Jobs;
import project.jw.android.riverforpublic.adapter.ExchangeListAdapter;
import project.jw.android.riverforpublic.bean.ExchangeListBean;

/** The exchanges' jobs: the mall browsed, an item ordered, my exchanges filtered and a mailed one received, a merchant writing off a scanned order. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeJobsTest {

    /** Lets the clicks' pending work run (ButterKnife holds every click until the main looper has run once). */
    @After
    public void settle() {
        // Runs every task already posted to the main looper, so a click whose handling was
        // deferred does not spill into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Path of the my-exchanges list request; each filter change and each reload in these tests is
     * checked against it.
     */
    private static final String ORDERS = "mall/order/my_orders";

    @Test
    public void myExchangesFilteredByTypeThenStatusAskForTheirCodesAndANewTypeDropsTheStatus() {
        MyExchangeActivity exchanges = openExchanges();
        int before = mark();
        exchanges.findViewById(R.id.tv_type).performClick();
        // Picking row 3 of the type popup sends itemType=3 with orderStatus=1, which is what goes
        // out while no status is chosen.
        pick(3);
        String request = sent(before, ORDERS);
        assertTrue(request, request.contains("itemType=3") && request.contains("orderStatus=1"));

        exchanges.findViewById(R.id.tv_status).performClick();
        ListView states = popupList();
        // The status popup offers four entries, and its entry at index 2 is sent as orderStatus=7,
        // so a status's position differs from the value sent.
        assertEquals(4, states.getCount());
        assertEquals("待收货", states.getAdapter().getItem(2));
        before = mark();
        pick(2);
        request = sent(before, ORDERS);
        assertTrue(request, request.contains("itemType=3") && request.contains("orderStatus=7"));

        exchanges.findViewById(R.id.tv_type).performClick();
        before = mark();
        pick(1);
        request = sent(before, ORDERS);
        assertTrue(request, request.contains("itemType=1") && request.contains("orderStatus=1"));
        // A new type drops the chosen status: the label goes back to empty and the request goes
        // back to orderStatus=1.
        assertEquals("", text(exchanges, R.id.tv_status));
    }

    @Test
    public void aSecondFilterChosenBeforeTheFirstIsAnsweredShowsItsRowsOnce() {
        MyExchangeActivity exchanges = openExchanges();
        RecyclerView rows = (RecyclerView) exchanges.findViewById(R.id.recyclerView);
        exchanges.findViewById(R.id.tv_type).performClick();
        ListView types = popupList();
        // Both picks land before the first list answer is handled; a view of null and equal
        // position and id are enough for the popup's item listener.
        types.performItemClick(null, 1, 1);
        types.performItemClick(null, 2, 2);
        Screens.settle();
        // Exactly two rows, so the answers of the two filters are not appended to each other.
        assertEquals(2, rows(rows));
    }

    @Test
    public void aMailedExchangeAwaitingReceiptIsConfirmedFromTheListWhichReloads() {
        MyExchangeActivity exchanges = openExchanges();
        RecyclerView rows = (RecyclerView) exchanges.findViewById(R.id.recyclerView);
        // A view id of 0 taps the row itself rather than one of its buttons, which opens the
        // detail of the exchange in row 1.
        tapRow(rows, 1, 0);
        Intent detail = shadowOf(exchanges).getNextStartedActivity();
        assertEquals(ExchangedDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The order item id travels as a String extra, so a reader using getIntExtra would not
        // find it.
        assertEquals("52", detail.getStringExtra("orderItemId"));
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.tv_use_qr_code).getVisibility());
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.tv_confirm_receipt).getVisibility());
        // Row 0 awaits receipt and shows the confirm button; row 1 shows the QR code action
        // instead, never both.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.tv_confirm_receipt).getVisibility());

        int before = mark();
        tapRow(rows, 0, R.id.tv_confirm_receipt);
        confirm(DialogInterface.BUTTON_POSITIVE);
        // Confirming row 0 sends its own id, 51, then the list reloads from its first page.
        assertTrue(sent(before, "mall/order/app_confirm_receipt").contains("orderItemId=51"));
        assertTrue(sent(before, ORDERS).contains("pageNum=1"));
        assertTrue(ShadowToast.showedToast("确认收货成功"));
    }

    @Test
    public void anExchangeWithNoStatusIsListedWithNoButtons() {
        MyExchangeActivity exchanges = openExchanges();
        RecyclerView rows = (RecyclerView) exchanges.findViewById(R.id.recyclerView);
        ((ExchangeListBean.DataBean.ListBean) ((ExchangeListAdapter) rows.getAdapter()).getData().get(0)).setOrderStatus(null);
        rows.getAdapter().notifyDataSetChanged();
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.tv_confirm_receipt).getVisibility());
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.tv_use_qr_code).getVisibility());
    }

    @Test
    public void anExchangeWithNoStatusOpensItsDetail() throws Exception {
        Screens.pointAtBackend();
        // The detail answer carries no order status at all, which the screen must tolerate.
        Jobs.Answers answers = new Jobs.Answers("mall/order/detail",
                "{\"code\":20000,\"message\":\"ok\",\"data\":{\"itemName\":\"水杯\",\"conversionType\":\"1\",\"noLimit\":\"0\",\"orderItemId\":52}}");
        try {
            Intent intent = Screens.intent(ExchangedDetailActivity.class).putExtra("orderItemId", "52");
            ExchangedDetailActivity detail = Robolectric.buildActivity(ExchangedDetailActivity.class, intent).setup().get();
            waitFor(() -> "水杯".equals(text(detail, R.id.tv_name)));
            // With no status the shadow overlay stays hidden.
            assertEquals(View.GONE, detail.findViewById(R.id.iv_shadow).getVisibility());
        } finally {
            answers.stop();
        }
    }

    @Test
    public void aScannedOrderCodeIsWrittenOffByItsItemId() {
        Intent scanned = Screens.intent(WriteOffActivity.class);
        // The scanned text ends in ":52", and the detail request below carries orderItemId=52,
        // taken from that text.
        scanned.putExtra("result", "http://www.points-mall.example/order/write_off:52");
        int before = mark();
        WriteOffActivity writeOff = Screens.open(WriteOffActivity.class, scanned);
        assertTrue(sent(before, "mall/order/detail").contains("orderItemId=52"));
        waitFor(() -> "水杯".equals(text(writeOff, R.id.tv_name)));
        assertEquals("线下兑换", text(writeOff, R.id.tv_exchange_method));

        writeOff.findViewById(R.id.tv_exchange).performClick();
        // The test presses BUTTON_NEGATIVE and still expects mall/order/exchange to be sent, so in
        // this dialog that button carries the write-off.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(sent(before, "mall/order/exchange").contains("orderItemId=52"));
        // The screen closes itself once the write-off is answered.
        waitFor(writeOff::isFinishing);
        assertTrue(ShadowToast.showedToast("核销成功"));
    }

    @Test
    public void aScannedOrderWhoseDetailIsAnErrorPageShowsTheFailure() throws Exception {
        Screens.pointAtBackend();
        // An HTML page where JSON is expected must end in the failure toast while the screen stays
        // open for another try.
        Jobs.Answers answers = new Jobs.Answers("mall/order/detail", "<html>502 Bad Gateway</html>");
        try {
            Intent scanned = Screens.intent(WriteOffActivity.class);
            scanned.putExtra("result", "http://www.points-mall.example/order/write_off:52");
            WriteOffActivity writeOff = Robolectric.buildActivity(WriteOffActivity.class, scanned).setup().get();
            waitFor(() -> ShadowToast.showedToast("查询商品详情失败"));
            assertFalse(writeOff.isFinishing());
        } finally {
            answers.stop();
        }
    }

    @Test
    public void withNoExchangeableItemsTheMallShowsAllItemsWhoseDetailOffersNoExchange() {
        PointsMallActivity mall = Screens.open(PointsMallActivity.class);
        RecyclerView items = (RecyclerView) mall.findViewById(R.id.recyclerView);
        // Waits for the mall's first rows before tapping the row at position 2.
        waitFor(() -> rows(items) >= 2);
        tapRow(items, 2, 0);
        // The detail is started for a result, carrying the item id as a String together with the
        // all-items flag.
        Intent detail = shadowOf(mall).getNextStartedActivityForResult().intent;
        assertEquals("4", detail.getStringExtra("itemId"));
        assertTrue(detail.getBooleanExtra("isAllItemList", false));
        CommodityDetailActivity item = Screens.open(CommodityDetailActivity.class, detail);
        // The detail opened from the all-items list offers no exchange button.
        assertEquals(View.GONE, item.findViewById(R.id.tv_exchange).getVisibility());

        mall.findViewById(R.id.tv_itemListType).performClick();
        int before = mark();
        pick(1);
        // Choosing list type 1 reloads the mall with itemListType=1.
        assertTrue(sent(before, "mall/item/list").contains("itemListType=1"));
    }

    @Test
    public void anItemSentByPostIsOrderedOnTheOrderPageWithItsFirstPicture() {
        Intent intent = Screens.intent(CommodityDetailActivity.class);
        intent.putExtra("itemId", "3");
        CommodityDetailActivity item = Screens.open(CommodityDetailActivity.class, intent);
        // A stock of 20 shows the detail has loaded, so the exchange tap acts on the loaded item.
        waitFor(() -> "20".equals(text(item, R.id.tv_stock)));
        item.findViewById(R.id.tv_exchange).performClick();
        Intent order = shadowOf(item).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("3", order.getStringExtra("itemId"));
        // The order page receives the item's first picture path plus its points and conversion
        // type 4 as String extras.
        assertEquals("upload/a.png", order.getStringExtra("itemImg"));
        assertEquals("500", order.getStringExtra("realScore"));
        assertEquals("4", order.getStringExtra("conversionType"));
    }

    @Test
    public void anExchangeDialogClosedBeforeItsPointsAreAnsweredShowsNothingAndCrashesNothing() throws Exception {
        Jobs.Answers answers = answerDialogItem();
        try {
            ActivityController<CommodityDetailActivity> screen = openDialogItem();
            DialogFragment dialog = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("tag");
            // closed as its close button does, before any answer has been shown
            dialog.dismiss();
            // Commits the dismissal now, so the points answer that follows reaches a dialog
            // already removed.
            screen.get().getSupportFragmentManager().executePendingTransactions();
            Screens.settle();
            // The points request was still sent even though the dialog was gone before its answer.
            assertTrue(answers.requests().contains("mall/item/exchange_item"));
            assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("tag"));
        } finally {
            answers.stop();
        }
    }

    @Test
    public void anExchangeAnsweredOnceTheAppIsInTheBackgroundClosesTheItemWithoutACrash() throws Exception {
        Jobs.Answers answers = answerDialogItem();
        try {
            ActivityController<CommodityDetailActivity> screen = openDialogItem();
            Screens.settle();
            View dialog = ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("tag")).getView();
            dialog.findViewById(R.id.tv_exchange).performClick();
            // confirmed just as the app goes to the background, so the answer comes once it is there
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Stopping right after the confirm makes the create answer arrive while the activity
            // is in the background.
            screen.pause().stop();
            Screens.settle();
            assertTrue(answers.requests().contains("mall/order/create"));
            assertTrue(ShadowToast.showedToast("兑换成功"));
            // Even answered in the background, the success toast shows and the item page finishes.
            assertTrue(screen.get().isFinishing());
        } finally {
            answers.stop();
        }
    }

    @Test
    public void anExchangeDialogWhosePointsAreAnErrorPageShowsTheFailureAndCloses() throws Exception {
        Jobs.Answers answers = answerDialogItem("<html>502 Bad Gateway</html>");
        try {
            ActivityController<CommodityDetailActivity> screen = openDialogItem();
            Screens.settle();
            // A non-JSON points answer shows its failure toast and removes the dialog instead of
            // leaving it empty.
            assertTrue(ShadowToast.showedToast("查询剩余积分失败"));
            assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("tag"));
        } finally {
            answers.stop();
        }
    }

    /** A stand-in answering an item exchanged in the dialog (type 3), which the institution's own points pay for. */
    private static Jobs.Answers answerDialogItem() throws java.io.IOException {
        // Remaining points of 800 against a price of 500, so the institution alone covers the
        // item.
        return answerDialogItem("{\"code\":20000,\"message\":\"ok\",\"data\":{\"realScore\":500,\"itemName\":\"水杯\",\"insRemainScore\":800,\"insName\":\"甲镇\",\"combinePay\":0}}");
    }

    /** The same item, its points answered with points. */
    private static Jobs.Answers answerDialogItem(String points) throws java.io.IOException {
        Screens.pointAtBackend();
        // Answers the item detail, the points and the order create, enough for the whole dialog
        // flow; a path it has no answer for fails.
        return new Jobs.Answers("mall/item/detail",
                "{\"code\":20000,\"message\":\"ok\",\"data\":{\"itemName\":\"水杯\",\"itemImg\":\"\",\"itemNum\":\"20\",\"realScore\":\"500\",\"conversionType\":\"3\",\"want\":\"2\",\"specialType\":\"0\",\"noLimit\":\"0\"}}",
                "mall/item/exchange_item", points,
                "mall/order/create", "{\"code\":20000,\"message\":\"ok\"}");
    }

    /** Opens item 3 and taps exchange: its dialog shows and asks for the points, the answer not yet shown. */
    private static ActivityController<CommodityDetailActivity> openDialogItem() {
        // setup runs the activity through create, start and resume before the detail is awaited.
        ActivityController<CommodityDetailActivity> screen = Robolectric.buildActivity(CommodityDetailActivity.class,
                Screens.intent(CommodityDetailActivity.class).putExtra("itemId", "3")).setup();
        waitFor(() -> "20".equals(text(screen.get(), R.id.tv_stock)));
        screen.get().findViewById(R.id.tv_exchange).performClick();
        // Commits the dialog fragment's show so the tests can find it by the tag "tag" at once.
        screen.get().getSupportFragmentManager().executePendingTransactions();
        return screen;
    }

    private static MyExchangeActivity openExchanges() {
        MyExchangeActivity exchanges = Screens.open(MyExchangeActivity.class);
        RecyclerView rows = (RecyclerView) exchanges.findViewById(R.id.recyclerView);
        // Waits for both the rows and the exchangeable count of 820, so requests marked afterwards
        // come only from the test's own actions.
        waitFor(() -> rows(rows) >= 2 && "820".equals(text(exchanges, R.id.tv_exchangeable_count)));
        return exchanges;
    }
}
