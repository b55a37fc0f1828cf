package project.jw.android.riverforpublic.activity.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.Screens.waitFor;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.bean.SaveLocusPointBean;
import project.jw.android.riverforpublic.bean.UserBean;

/** Uploading an offline patrol stored on the phone, then its log. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePatrolTest {

    @Test
    public void theStoredTrackIsUploadedFirstThenTheLogGoesUnderItsNewIdAndTheTrackIsForgotten() {
        UserBean user = new UserBean();
        user.setEmployeeId("101");
        user.save();
        // as the offline patrol screen stores a river patrol
        SaveLocusPointBean track = new SaveLocusPointBean();
        track.setEmployeeId("101");
        track.setType("0");
        track.setReachId("502");
        track.setReachName("西河下段");
        track.setStartTime("2026-12-17 08:00:00");
        track.setEndTime("2026-12-17 08:20:00");
        track.setPoints("120.1,30.2 120.2,30.3");
        track.save();
        int mark = Screens.requests().length();

        OfflineInspectFeedbackActivity screen = Screens.open(OfflineInspectFeedbackActivity.class);
        assertEquals("西河下段", ((TextView) screen.findViewById(R.id.tv_riverName)).getText().toString());
        assertTrue(waitFor(() -> "离线巡河轨迹上传成功".equals(ShadowToast.getTextOfLatestToast())));
        String sent = Screens.requests().substring(mark);
        assertTrue(sent.contains("workPlanDetailAction!eachJsonInsertOffLinePatrol.action"));
        assertTrue(sent.contains("workPlanDetail.workTrace=120.1,30.2 120.2,30.3"));
        assertTrue(sent.contains("workPlanDetail.startRealTime=2026-12-17 08:00:00"));
        assertTrue(sent.contains("workPlanDetail.endRealTime=2026-12-17 08:20:00"));
        assertTrue(sent.contains("workPlanDetail.patrolWay=2"));
        assertTrue(sent.contains("workPlanDetail.reach.reachId=502"));
        assertEquals("88", DataSupport.findFirst(SaveLocusPointBean.class).getWorkPlanDetailId());

        screen.findViewById(R.id.tv_submit).performClick();
        assertTrue(waitFor(screen::isFinishing));
        assertTrue(Screens.requests().substring(mark).contains("outWorkLog.workPlanDetail.workPlanDetailId=88"));
        assertEquals(104, shadowOf(screen).getResultCode());
        assertEquals(0, DataSupport.findAll(SaveLocusPointBean.class).size());
    }
}
