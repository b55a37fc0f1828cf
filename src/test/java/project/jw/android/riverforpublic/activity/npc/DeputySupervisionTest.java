/*
 * Follows a deputy from the reach search to the detail of a reach's chiefs. A keyword search must
 * request page 1 with the reach name. The first row opens the information screen carrying its
 * RowsBean, and that screen asks both the official and the folk chief actions about reach 201. Two
 * marks on the request log, one before the search and one before the detail opens, keep each set
 * of checks to its own step.
 */
package project.jw.android.riverforpublic.activity.npc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.master.Jobs.tapRow;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.master.Jobs;
import project.jw.android.riverforpublic.bean.RowsBean;

/** A deputy supervising a reach: find it by name, then see the work of its chiefs, official and folk. */
@RunWith(RobolectricTestRunner.class)
public class DeputySupervisionTest {

    /**
     * The action name the reach search request starts with.
     */
    private static final String REACHES = "commonAction!commJsonQueryReachAndroidListNew0705.action";

    @Test
    public void aReachFoundByNameShowsTheWorkOfItsOfficialAndFolkChiefs() {
        MySupervisionActivity search = Screens.open(MySupervisionActivity.class);
        RecyclerView reaches = (RecyclerView) search.findViewById(R.id.recyclerView);
        // The first load must finish before the mark, so the initial list request is not taken for
        // the search.
        assertTrue(waitFor(() -> reaches.getAdapter().getItemCount() >= 1));
        int mark = Screens.requests().length();
        ((EditText) search.findViewById(R.id.edit_keyWords)).setText("清水");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(waitFor(() -> Screens.requests().indexOf(REACHES, mark) >= 0));
        assertTrue(Screens.requests().substring(mark).contains("reach.reachName=清水"));
        assertTrue(Screens.requests().substring(mark).contains("page=1"));

        tapRow(reaches, 0, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(RiverInformationForNPCActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row travels as a serializable RowsBean, and its reach id 201 keys both detail
        // requests below.
        assertEquals("201", ((RowsBean) next.getSerializableExtra("rowsBean")).getReachId());

        int detailMark = Screens.requests().length();
        RiverInformationForNPCActivity info = Screens.open(RiverInformationForNPCActivity.class, next);
        RecyclerView official = (RecyclerView) info.findViewById(R.id.list_river_head);
        RecyclerView folk = (RecyclerView) info.findViewById(R.id.list_folk_river_head);
        // Both lists must have exactly one chief before the sent requests and the rows are read.
        assertTrue(waitFor(() -> official.getAdapter().getItemCount() == 1 && folk.getAdapter().getItemCount() == 1));
        String sent = Screens.requests().substring(detailMark);
        assertTrue(sent, sent.contains("riverHeadAction!commonJsonQueryRiverHeadWork.action form: reach.reachId=201"));
        // The folk action keys the reach by a bare id field, while the official action uses
        // reach.reachId.
        assertTrue(sent, sent.contains("folkRiverHeadAction!commonJsonQueryRiverHeadWork.action form: id=201"));
        assertEquals("张三", ((TextView) Jobs.row(official, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("赵六", ((TextView) Jobs.row(folk, 0).findViewById(R.id.tv_name)).getText().toString());
        // The folk chief's row also shows a count, expected here to be 2.
        assertEquals("2", ((TextView) Jobs.row(folk, 0).findViewById(R.id.tv_mouthCount)).getText().toString());
    }
}
