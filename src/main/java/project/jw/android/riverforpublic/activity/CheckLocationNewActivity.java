package project.jw.android.riverforpublic.activity;

/**
 * The address picker the report screens open for a result: it is CheckLocationActivity2, which
 * hands back the picked place as the "location" extra (a LocationBean) with RESULT_OK.
 */
public class CheckLocationNewActivity extends CheckLocationActivity2 {
}
