package project.jw.android.riverforpublic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;

/** Top-level jobs that their layouts kept from working: what the code reads from a view starts as the code means. */
@RunWith(RobolectricTestRunner.class)
public class UsableScreensJobsTest {

    @Test
    public void redListAsksForTheCountyPatrolRateAndShowsIt() {
        int mark = Screens.requests().length();
        RedBlackListActivity screen = Screens.open(RedBlackListActivity.class);
        String sent = Screens.requests().substring(mark);
        assertTrue(sent, sent.contains("commonAction!commonJsonQueryRedList.action form: "));
        assertTrue(sent, sent.contains("type=1") && sent.contains("sort=2"));
        TextView updated = screen.findViewById(R.id.tv_update_time);
        assertTrue(waitFor(() -> "2026-12-01 08:00".equals(updated.getText().toString())));
        RecyclerView list = screen.findViewById(R.id.recycler);
        assertEquals(1, ((project.jw.android.riverforpublic.adapter.RedBlackInspectRateAdapter) list.getAdapter()).getData().size());
    }
}
