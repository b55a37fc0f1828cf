/*
 * Robolectric tests for ConfirmOrderActivity and the delivery-address screens: paying a points
 * shortfall through a sub-institution picked in the combine-pay dialog, where the order button
 * sits on screen, and how deleting, editing or choosing an address changes what the order sends.
 * Each order test starts from openOrder: item 3 at 500 points, the institution's own 320
 * remaining, and default address 7 loaded. The address editor is opened as the address list opens
 * it for address 7, the order's chosen one. After the editor finishes with result code 114, the
 * order page shows the change without the test passing any result to it. A chosen address from the
 * list is handed over through receiveResult.
 */
package project.jw.android.riverforpublic.activity.redeem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.master.Jobs;

/** The points mall's jobs: placing an order (with a sub-institution paying the shortfall) and keeping delivery addresses. */
@RunWith(RobolectricTestRunner.class)
public class RedeemJobsTest {

    /** Lets the clicks' pending work run (ButterKnife holds every click until the main looper has run once). */
    @After
    public void settle() {
        // Runs every task already posted to the main looper, so a deferred click does not spill
        // into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void placeOrderPaysTheShortfallFromTheChosenSubInstitution() {
        ConfirmOrderActivity order = openOrder();
        order.findViewById(R.id.tv_combinePay).performClick();
        // Lets the sub-institution dialog's show commit so pickSubInstitution can find it.
        shadowOf(Looper.getMainLooper()).idle();
        // the own score (320) is 180 short of 500: a sub-institution with 100 is refused, one with 300 taken
        pickSubInstitution(order, 0);
        assertTrue(ShadowToast.showedToast("该机构剩余可用积分不足，请选择其他机构"));
        pickSubInstitution(order, 1);
        // 500 − 320 = 180 is what the chosen sub-institution pays.
        assertEquals("180", text(order, R.id.tv_sub_deduct_score));

        int before = mark();
        order.findViewById(R.id.tv_place_order).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        String sent = sent(before, "mall/order/create");
        // The order carries the item, the chosen address 7 and the chosen sub-institution's id,
        // 12.
        assertTrue(sent, sent.contains("itemId=3") && sent.contains("addressId=7") && sent.contains("insId=12"));
        waitFor(order::isFinishing);
        assertTrue(ShadowToast.showedToast("兑换成功"));
    }

    @Test
    public void theOrderButtonStandsOnTheScreenBelowTheChosenAddress() {
        ConfirmOrderActivity order = openOrder();
        order.findViewById(R.id.tv_combinePay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickSubInstitution(order, 1);
        View place = order.findViewById(R.id.tv_place_order);
        Rect onScreen = new Rect();
        // The button must be visible with a non-zero width and must end within the window's decor
        // view, so it is not pushed below the screen.
        assertTrue("the order button lies within the window", place.getGlobalVisibleRect(onScreen) && onScreen.width() > 0
                && onScreen.bottom <= order.getWindow().getDecorView().getHeight());
        assertEquals("确定兑换", ((TextView) place).getText().toString());
        int before = mark();
        place.performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertTrue(sent(before, "mall/order/create").contains("addressId=7"));
    }

    @Test
    public void deletingTheChosenAddressStopsTheOrderUntilAnotherIsChosen() {
        ConfirmOrderActivity order = openOrder();
        order.findViewById(R.id.tv_combinePay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickSubInstitution(order, 1);

        EditDeliveryAddressActivity edit = openAddress("edit");
        int before = mark();
        edit.findViewById(R.id.tv_delete_address).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        // Deleting address 7 sends its id, and the editor finishes with result code 114.
        assertTrue(sent(before, "mall/receiving_address/del").contains("id=7"));
        waitFor(edit::isFinishing);
        assertEquals(114, shadowOf(edit).getResultCode());
        // The order page clears its shown address once its chosen one is deleted.
        assertEquals("", text(order, R.id.tv_name));

        before = mark();
        order.findViewById(R.id.tv_place_order).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.showedToast("请先选择地址"));
        // With no address chosen the order shows a toast and sends no create request.
        assertFalse(sentSince(before, "mall/order/create"));
    }

    @Test
    public void aDeleteTheServerRefusesKeepsTheChosenAddressOnTheOrder() throws Exception {
        ConfirmOrderActivity order = openOrder();
        // The delete is refused with code 50000, and its message is what the toast shows.
        Jobs.Answers answers = new Jobs.Answers("mall/receiving_address/del", "{\"code\":50000,\"message\":\"地址使用中\"}");
        try {
            Intent intent = Screens.intent(EditDeliveryAddressActivity.class);
            intent.putExtra("type", "edit");
            intent.putExtra("receivingAddressId", 7);
            intent.putExtra("isSelectedAddressId", true);
            EditDeliveryAddressActivity edit = Robolectric.buildActivity(EditDeliveryAddressActivity.class, intent).setup().get();
            edit.findViewById(R.id.tv_delete_address).performClick();
            confirm(DialogInterface.BUTTON_POSITIVE);
            waitFor(() -> ShadowToast.showedToast("地址使用中"));
            // On a refusal the editor stays open and the order keeps its address.
            assertFalse(edit.isFinishing());
            assertEquals("张三", text(order, R.id.tv_name));
        } finally {
            answers.stop();
        }
    }

    @Test
    public void editingTheChosenAddressSendsItsIdAndKeptAreaAndShowsItOnTheOrder() {
        ConfirmOrderActivity order = openOrder();
        EditDeliveryAddressActivity edit = openAddress("edit");
        // Waits until the editor has loaded address 7, so the save below keeps its area and post
        // code.
        waitFor(() -> "张三".equals(((EditText) edit.findViewById(R.id.et_name)).getText().toString()));
        ((EditText) edit.findViewById(R.id.et_name)).setText("李四");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13900000000");
        int before = mark();
        edit.findViewById(R.id.tv_save_address).performClick();
        String sent = sent(before, "mall/receiving_address/edit");
        // The edit sends the address's id, the new name and phone, and the area path, post code
        // and default flag kept from the load.
        assertTrue(sent, sent.contains("recevingAddressId=7") && sent.contains("consigneeName=李四")
                && sent.contains("consigneePhone=13900000000") && sent.contains("areaLevelPath=1,33,3301")
                && sent.contains("postCode=310000") && sent.contains("isDefault=1"));
        waitFor(edit::isFinishing);
        assertEquals(114, shadowOf(edit).getResultCode());
        // After the edit the order page shows the new name with the unchanged street.
        assertEquals("李四", text(order, R.id.tv_name));
        assertEquals("甲区一路5号", text(order, R.id.tv_address));
    }

    @Test
    public void anotherAddressPickedFromTheListIsTheOneTheOrderSends() {
        ConfirmOrderActivity order = openOrder();
        order.findViewById(R.id.cl_delivery_address).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(order).getNextStartedActivityForResult();
        // The address list receives the order's current address id as a String.
        assertEquals("7", choose.intent.getStringExtra("selectedReceivingAddressId"));
        MyDeliveryAddressActivity addresses = Screens.open(MyDeliveryAddressActivity.class, choose.intent);
        RecyclerView rows = (RecyclerView) addresses.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rows) >= 2);
        // editing the address the order holds tells the editor so; editing another does not
        tapRow(rows, 0, R.id.tv_edit_address);
        // Row 0 is the default address, so its text carries a label before the street.
        assertEquals(" 默认  甲区一路5号", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("乙区二路6号", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_address)).getText().toString());
        // Editing address 7, the order's chosen one, tells the editor so.
        assertTrue(shadowOf(addresses).getNextStartedActivity().getBooleanExtra("isSelectedAddressId", false));
        tapRow(rows, 1, R.id.tv_edit_address);
        Intent edit = shadowOf(addresses).getNextStartedActivity();
        // Editing the other address, 8, passes its id and a false flag.
        assertEquals(8, edit.getIntExtra("receivingAddressId", -1));
        assertFalse(edit.getBooleanExtra("isSelectedAddressId", false));

        tapRow(rows, 1, 0);
        // Tapping a row itself picks it and closes the list.
        assertTrue(addresses.isFinishing());
        // Hands the list's result to the order page as the system would after the list finishes.
        shadowOf(order).receiveResult(choose.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("王五", text(order, R.id.tv_name));
        assertEquals("乙区二路6号", text(order, R.id.tv_address));
        order.findViewById(R.id.tv_combinePay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pickSubInstitution(order, 1);
        int before = mark();
        order.findViewById(R.id.tv_place_order).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        // The order now sends the picked address, 8, instead of 7.
        assertTrue(sent(before, "mall/order/create").contains("addressId=8"));
    }

    @Test
    public void addingAnAddressWithAMalformedPhoneSendsNothing() {
        EditDeliveryAddressActivity add = openAddress("add");
        ((EditText) add.findViewById(R.id.et_name)).setText("张三");
        ((EditText) add.findViewById(R.id.et_phone)).setText("12345");
        int before = mark();
        add.findViewById(R.id.tv_save_address).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A five-digit phone is refused with a toast before any request.
        assertTrue(ShadowToast.showedToast("请输入正确的手机号码"));
        assertFalse(sentSince(before, "mall/receiving_address/add"));
        assertFalse(add.isFinishing());
    }

    /** Opens the order for item 3 as the item's detail page does and waits for its default address. */
    private static ConfirmOrderActivity openOrder() {
        Intent intent = Screens.intent(ConfirmOrderActivity.class);
        intent.putExtra("itemId", "3");
        intent.putExtra("itemName", "水杯");
        intent.putExtra("realScore", "500");
        intent.putExtra("conversionType", "4");
        ConfirmOrderActivity order = Screens.open(ConfirmOrderActivity.class, intent);
        // Waits for the default address's name and the own remaining score of 320, so the
        // shortfall arithmetic starts from a loaded order.
        waitFor(() -> "张三".equals(text(order, R.id.tv_name)) && text(order, R.id.tv_insRemainScore).contains("320"));
        return order;
    }

    /** Opens the address page as the address list does: address 7, the one the order has chosen. */
    private static EditDeliveryAddressActivity openAddress(String type) {
        Intent intent = Screens.intent(EditDeliveryAddressActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("receivingAddressId", 7);
        // Marks address 7 as the order's chosen one, the same as the address list does for it.
        intent.putExtra("isSelectedAddressId", true);
        return Screens.open(EditDeliveryAddressActivity.class, intent);
    }

    private static void pickSubInstitution(ConfirmOrderActivity order, int row) {
        // The combine-pay dialog is shown under the tag "tag"; tapping one of its rows picks that
        // sub-institution.
        DialogFragment picker = (DialogFragment) order.getSupportFragmentManager().findFragmentByTag("tag");
        tapRow((RecyclerView) picker.getDialog().findViewById(R.id.recyclerView), row, 0);
    }
}
