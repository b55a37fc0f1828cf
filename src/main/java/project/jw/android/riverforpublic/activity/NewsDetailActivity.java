package project.jw.android.riverforpublic.activity;

/**
 * 新闻／通知 详情页 opened from the news lists and notices: it is NewsDetail2Activity, read by the
 * same "type" ("news" or "notice"), "id" and "title" extras; with no "flag" extra the approve and
 * reject buttons stay hidden.
 */
public class NewsDetailActivity extends NewsDetail2Activity {
}
