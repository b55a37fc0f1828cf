package project.jw.android.riverforpublic.activity;

import static org.junit.Assert.assertTrue;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Pattern;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.master.Jobs;

/** The special campaigns (专项行动): a list of 15 a page, the next page loaded at its end. */
@RunWith(RobolectricTestRunner.class)
public class SpecificProjectJobsTest {

    @Test
    public void aPageThatFailedToLoadIsAskedForAgainOnRetry() throws Exception {
        SpecificProjectActivity screen = Screens.open(SpecificProjectActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 16));
        // laying the list out binds its load-more row, which asks for page 2: the server is out of reach
        Jobs.Answers unreachable = new Jobs.Answers();
        unreachable.stop();
        assertTrue(waitFor(() -> "加载失败，请点我重试".contentEquals(((TextView) Jobs.row(list, 15)).getText())));

        Screens.pointAtBackend();
        int mark = Screens.requests().length();
        Jobs.row(list, 15).performClick(); // the retry row, bound again below
        assertTrue(waitFor(() -> Jobs.row(list, 15) != null && Screens.requests().indexOf("specialCampaignAction", mark) >= 0));
        String sent = Screens.requests().substring(mark);
        assertTrue(sent, Pattern.compile("[ &]page=2[& ]").matcher(sent).find());
    }
}
