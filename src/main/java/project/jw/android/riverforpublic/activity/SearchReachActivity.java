/*
 * Lets the user type a keyword or pick one used before, stores typed keywords in a local table
 * through LitePal's DataSupport, and hands the chosen keyword back to the caller as a RESULT_OK
 * result with the extra "keyWords". History is read once at creation, reversed so that later rows
 * come first, and its card slides in only if there is at least one entry. The clear icon follows
 * whether the box has text, and the delete-history button removes every stored keyword.
 */
package project.jw.android.riverforpublic.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.HistoryAdapter;
import project.jw.android.riverforpublic.bean.SearchHistoryBean;

/**
 * 搜索关键词输入界面，保存并显示搜索历史
 */
public class SearchReachActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private EditText searchEdit;
    private HistoryAdapter historyAdapter;
    private View clearButton;
    private View historyCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_reach);
        initViews();
        loadHistory();
    }

    /**
     * Reverses the stored order so that later saves are listed first. Because a repeated keyword
     * is deleted and saved again, it moves to the top. When there is no history, the card keeps
     * its layout visibility.
     */
    private void loadHistory() {
        List<SearchHistoryBean> searchHistoryBeen = DataSupport.findAll(SearchHistoryBean.class);
        Collections.reverse(searchHistoryBeen);
        if (searchHistoryBeen.size() > 0) {
            historyCard.setVisibility(View.VISIBLE);
            createShowAnimator().start();
            historyAdapter.addData(searchHistoryBeen);
            historyAdapter.notifyDataSetChanged();
        }
    }

    private AnimatorSet createShowAnimator() {
        // The card starts 50 pixels above its place and drops into position over 100 ms.
        ObjectAnimator fly = ObjectAnimator.ofFloat(historyCard, "translationY", new float[]{-50, 0});
        AnimatorSet showAnimator = new AnimatorSet();
        showAnimator.play(fly);
        showAnimator.setDuration(100);
        return showAnimator;
    }

    private void initViews() {
        clearButton = findViewById(R.id.img_delete);
        clearButton.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.editSearch);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    // A null key event (the soft keyboard's action) or a key-down passes here. The
                    // key-up never reaches this listener, as the key-down is not reported handled.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Blank or whitespace-only input is neither saved nor returned.
                        if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                            String reachName = searchEdit.getText().toString().trim();
                            SearchHistoryBean historyBean = new SearchHistoryBean();
                            historyBean.setKeyWords(reachName);
                            // the keyword moves to the newest position in the history
                            if (DataSupport.isExist(SearchHistoryBean.class, "keyWords = ?", historyBean.getKeyWords())) {
                                DataSupport.deleteAll(SearchHistoryBean.class, "keyWords = ?", historyBean.getKeyWords());
                            }
                            historyBean.save();
                            returnKeyword(reachName);
                        }
                    }
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the box holds text.
                clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new HistoryAdapter();
        recyclerView.setAdapter(historyAdapter);
        findViewById(R.id.img_delete_history).setOnClickListener(this);
        historyCard = findViewById(R.id.cardView_history);

        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tapped history entry fills the box and is returned without being saved again,
                // so its place in the history does not change.
                SearchHistoryBean searchHistoryBean = historyAdapter.getData().get(position);
                searchEdit.setText(searchHistoryBean.getKeyWords());
                returnKeyword(searchHistoryBean.getKeyWords());

            }
        });

    }

    /**
     * Sets the result before finishing. On API 21 and above, finishAfterTransition lets any exit
     * transition play before the screen closes.
     */
    private void returnKeyword(String keyWords) {
        Intent intent = new Intent();
        intent.putExtra("keyWords", keyWords);
        setResult(RESULT_OK, intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Sets alpha_in as the enter animation with no exit animation, and does so before calling
        // super.onPause.
        overridePendingTransition(R.anim.alpha_in, 0);
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_delete:
                searchEdit.setText("");
                clearButton.setVisibility(View.GONE);
                break;
            case R.id.img_delete_history:
                // Deletes every stored keyword and hides the history card.
                DataSupport.deleteAll(SearchHistoryBean.class);
                historyCard.setVisibility(View.GONE);
                break;
        }
    }
}
