/*
 * Drives four screens under Robolectric and checks both what they show and what they send: a
 * question search leading to its answer page, the ledger archive table leading to an archive's
 * detail, a paged contact list with a retry footer, and an institution ledger whose file queries
 * come back as HTML error pages. Where only new traffic matters, a test takes the request log's
 * length from Screens as a mark before acting and then searches the log only past that mark.
 * Jobs.Answers supplies canned bodies for named action paths. Every step that needs a network
 * answer first waits on a visible result before it asserts.
 */
package project.jw.android.riverforpublic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.activity.redeem.Steps.rows;
import static project.jw.android.riverforpublic.activity.redeem.Steps.tapRow;
import static project.jw.android.riverforpublic.activity.redeem.Steps.text;
import static project.jw.android.riverforpublic.activity.redeem.Steps.type;
import static project.jw.android.riverforpublic.activity.redeem.Steps.waitFor;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.master.InstitutionLedgerActivity;
import project.jw.android.riverforpublic.activity.master.Jobs;

/** The ledger archives browsed (a table row's cells, then the archive's detail), an institution's ledger whose files come back unreadable, and a question found by search opening its answer. */
@RunWith(RobolectricTestRunner.class)
public class LedgerAndQuestionJobsTest {

    /**
     * Only the no-match search test and the institution test assign this field; the contacts test
     * stops its own local Answers. JUnit makes a new instance for each test, so the field starts
     * out null.
     */
    private Jobs.Answers answers;

    @After
    public void settle() {
        // Runs whatever is still queued on the main looper before the canned answers are stopped.
        shadowOf(Looper.getMainLooper()).idle();
        // The null check is needed because most tests never assign the field.
        if (answers != null) {
            answers.stop();
        }
    }

    @Test
    public void aQuestionFoundBySearchOpensItsOwnAnswer() {
        SearchQuestionActivity search = Screens.open(SearchQuestionActivity.class);
        type(search, R.id.edit_search, "巡河");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView found = (RecyclerView) search.findViewById(R.id.recyclerView);
        waitFor(() -> rows(found) >= 1);
        tapRow(found, 0, 0);
        // The detail is built from the very intent that the search screen started, so it receives
        // the extras the tapped row put there.
        QuestionAndAnswerDetailActivity answer = Screens.open(QuestionAndAnswerDetailActivity.class, shadowOf(search).getNextStartedActivity());
        WebView page = (WebView) answer.findViewById(R.id.webView_question);
        String url = shadowOf(page).getLastLoadedUrl();
        // The answer page is addressed by the work id as a query parameter, so only the URL's
        // ending is compared. The URL is also the failure message.
        assertTrue(url, url.endsWith("riverHeadWork.riverHeadWorkId=12"));
        // WebSettings takes font sizes 1 to 72; a larger one is pinned at 72
        int fontSize = page.getSettings().getDefaultFontSize();
        assertTrue("default font size " + fontSize, fontSize >= 1 && fontSize <= 72);
    }

    @Test
    public void aQuestionSearchWithNoMatchesSaysSo() throws java.io.IOException {
        SearchQuestionActivity search = Screens.open(SearchQuestionActivity.class);
        // The answers are registered after the screen opens but before the search click, so only
        // the search request gets this body: a success result with a total of 0 and no rows.
        answers = new Jobs.Answers("riverHeadWorkAction!commonJsonQueryList.action", "{\"result\":\"success\",\"total\":0}");
        type(search, R.id.edit_search, "无此问题");
        search.findViewById(R.id.tv_search).performClick();
        // waitFor's result is ignored here. The following assertTrue is what fails the test if the
        // toast never appears.
        waitFor(() -> ShadowToast.showedToast("未搜索到结果"));
        assertTrue(ShadowToast.showedToast("未搜索到结果"));
        // The typed term must reach the server unchanged, as the riverHeadWork.title field.
        assertTrue(answers.requests().contains("riverHeadWork.title=无此问题"));
    }

    @Test
    public void anArchiveShowsItsCellsInTheTableAndItsValuesInItsDetail() {
        // The log length is taken before the screen opens, so the later substring covers every
        // request this screen made and nothing earlier.
        int mark = Screens.requests().length();
        LedgerFileManagementActivity files = Screens.open(LedgerFileManagementActivity.class);
        Spinner fileTypes = (Spinner) files.findViewById(R.id.sp_file_name);
        // layOut always returns true, so the condition lays the screen out again on each check
        // until the spinner has its adapter.
        waitFor(() -> layOut(files) && fileTypes.getAdapter() != null);
        // One more layout after the adapter arrives, so the spinner reports its first selection.
        layOut(files);
        RecyclerView table = (RecyclerView) files.findViewById(R.id.recycler_tableData);
        // Waits for both a data row and the header caption, so the table's columns are in place
        // before any cell is read.
        waitFor(() -> rows(table) >= 1 && "名称".equals(text(files, R.id.tv_1_ledger_file)));
        // The template query for this table must carry templateType=0.
        assertTrue(Screens.requests().substring(mark).contains("templateAction!eachJsonGetDfTemplate.action form: templateType=0"));
        View row = Jobs.row(table, 0);
        assertEquals("东河整治方案", ((TextView) row.findViewById(R.id.tv_item_1)).getText().toString());

        row.performClick();
        // Opens the detail from the intent the row click started.
        LedgerFileDetailActivity detail = Screens.open(LedgerFileDetailActivity.class, shadowOf(files).getNextStartedActivity());
        ViewGroup rowsShown = (ViewGroup) detail.findViewById(R.id.lay);
        // The detail builds one caption/value row per field. Three rows means all of the archive's
        // values have arrived.
        waitFor(() -> rowsShown.getChildCount() == 3);
        assertEquals("东河整治方案", value(rowsShown, 0));
        assertEquals("方案.pdf", value(rowsShown, 1));
        assertEquals("方案电子档.pdf", value(rowsShown, 2));
    }

    @Test
    public void aPageOfContactsThatFailedIsAskedForAgainFromTheFooter() throws Exception {
        Screens.pointAtBackend();
        // The answer claims 40 contacts but carries 15. The list therefore expects more pages and
        // puts a footer after row 15. Numbers run from 13800000011 (i=1) to 13800000025 (i=15).
        StringBuilder page = new StringBuilder("{\"result\":\"success\",\"total\":40,\"rows\":[");
        for (int i = 1; i <= 15; i++) {
            page.append(i == 1 ? "" : ",").append("{\"name\":\"联系人").append(i).append("\",\"mobile\":\"138000000").append(10 + i).append("\"}");
        }
        String contacts = page.append("]}").toString();
        Jobs.Answers first = new Jobs.Answers("telBookAction!eachJsonQueryList.action", contacts);
        LedgerAddressBookActivity book = Robolectric.buildActivity(LedgerAddressBookActivity.class,
                Screens.intent(LedgerAddressBookActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) book.findViewById(R.id.rv_ledger_address_book);
        waitFor(() -> rows(list) == 15);
        // With the first answers stopped, the request for page 2 fails and the footer switches to
        // its retry text.
        first.stop();
        // scrolled to, the footer below the first page asks for page 2, which finds no server
        waitFor(() -> "加载失败，请点我重试".equals(((TextView) Jobs.row(list, 15)).getText().toString()));

        // The same 15 rows are served again, so a successful retry appends them for 30 rows in
        // all.
        Jobs.Answers again = new Jobs.Answers("telBookAction!eachJsonQueryList.action", contacts);
        Jobs.row(list, 15).performClick();
        // 30 rows means exactly one further page was added after the retry.
        waitFor(() -> Jobs.row(list, 0) != null && rows(list) == 30);
        again.stop();
        // The retry must ask for page 2, not reload page 1.
        assertTrue(again.requests(), again.requests().contains("telBookAction!eachJsonQueryList.action form: page=2&"));
    }

    @Test
    public void anInstitutionsFilesAnsweredWithAnErrorPageLeaveItsLedgerOpen() throws Exception {
        Screens.pointAtBackend();
        // One city with a single district, id 2 and named 城南区, with no children. Both appendix
        // queries answer with an HTML 502 page instead of JSON.
        answers = new Jobs.Answers("commonAction!eachJsonQueryLedgerTreeList.action",
                "{\"result\":\"success\",\"rows\":[{\"name\":\"市\",\"children\":[{\"institutionId\":\"2\",\"name\":\"城南区\",\"institutionType\":\"机构\",\"children\":[]}]}]}",
                "appendixAction!eachJsonQueryAppList.action", "<html>502 Bad Gateway</html>",
                "appendixAction!eachJsonQueryList.action", "<html>502 Bad Gateway</html>");
        InstitutionLedgerActivity ledger = Robolectric.buildActivity(InstitutionLedgerActivity.class,
                Screens.intent(InstitutionLedgerActivity.class)).setup().get();
        Screens.settle();
        // The first fragment is the top-level tree list. Tapping its first row opens a fragment
        // tagged with the district's name.
        Fragment town = ledger.getSupportFragmentManager().getFragments().get(0);
        tapRow((RecyclerView) town.getView().findViewById(R.id.recyclerView), 0, 0);
        Screens.settle();
        ledger.getSupportFragmentManager().findFragmentByTag("城南区").getView().findViewById(R.id.tv_all_document).performClick();
        Screens.settle();

        // Both file queries must name institution 2: the app list as
        // appendix.institution.institutionId, the full list as institutionId.
        assertTrue(answers.requests(), answers.requests().contains("appendixAction!eachJsonQueryAppList.action query: appendix.institution.institutionId=2"));
        assertTrue(answers.requests(), answers.requests().contains("appendixAction!eachJsonQueryList.action query: institutionId=2&"));
        // The unparsable answers must not close the ledger.
        assertFalse(ledger.isFinishing());
    }

    /** Lays the screen out, as a frame would, so its spinners report their selections. */
    private static boolean layOut(Activity activity) {
        // Measures the window's root view at exactly 1080 by 1920 pixels and lays it out, then
        // drains the main looper so callbacks posted by the layout run. The constant true lets a
        // waitFor condition call this method.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** The value of a caption/value row of the archive detail. */
    private static String value(ViewGroup rows, int index) {
        ViewGroup row = (ViewGroup) rows.getChildAt(index);
        // The third child of each row holds the value text.
        return ((TextView) row.getChildAt(2)).getText().toString();
    }
}
