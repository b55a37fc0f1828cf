/*
 * Tests the address book's grouped contact list, AddressBookListActivity. A local BackendServer,
 * set up through Jobs.Answers, answers the company query with three contacts whose property field
 * splits them into two groups. The test waits for the list to fill, then measures, lays out and
 * draws the whole window at 720 by 1280. It then checks that the pinned header is visible and
 * carries the first group's name. The @After method stops the server.
 */
package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;

/** The address book: its contacts come in groups, and the group at the top of the list stays pinned with its name. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    /**
     * Stays null if the test fails before the server is created, which is why stop() checks it
     * first.
     */
    private Jobs.Answers answers;

    @After
    public void stop() {
        if (answers != null) {
            answers.stop();
        }
    }

    @Test
    public void theGroupAtTheTopOfTheListIsPinnedWithItsName() throws Exception {
        // Runs before Answers is built; the Answers constructor then sets
        // ApiUrls.zhihuiServerAltUrl to its own server's base URL.
        Screens.pointAtBackend();
        // The first two rows share one property and the third has another, so the list starts with
        // the group that the pinned header should name.
        answers = new Jobs.Answers("mailListAction!queryCompanyForPhone.action", "{\"result\":\"success\",\"rows\":["
                + "{\"property\":\"企事业部门\",\"name\":\"张三\",\"mobile\":\"13800000001\"},"
                + "{\"property\":\"企事业部门\",\"name\":\"李四\",\"mobile\":\"13800000002\"},"
                + "{\"property\":\"社区街道\",\"name\":\"王五\",\"mobile\":\"13800000003\"}]}");
        AddressBookListActivity book = Robolectric.buildActivity(AddressBookListActivity.class,
                Screens.intent(AddressBookListActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) book.findViewById(R.id.rv_address_book);
        // Expects five items: the three contacts plus one header for each of the two groups.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 5));

        // drawing the screen lays the list out and pins the header of its first group
        View decor = book.getWindow().getDecorView();
        // Uses EXACTLY specs so that the window takes a fixed 720 by 1280 size even without a real
        // display.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        // The bitmap only gives draw() a canvas of the window's size; what gets drawn into it is
        // never checked.
        decor.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));

        View pinned = book.findViewById(R.id.shc);
        assertEquals(View.VISIBLE, pinned.getVisibility());
        // The expected text is the property of the first two rows, which means the top group is
        // the one pinned.
        assertEquals("企事业部门", ((TextView) pinned.findViewById(R.id.tv_stock_name)).getText().toString());
    }
}
