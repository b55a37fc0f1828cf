package project.jw.android.riverforpublic.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * A screen built in fixed steps: its layout (getLayoutId) is set and its views bound, then the
 * views, toolbar, intent data, data and listeners are set up, and loading starts. A screen
 * overrides the steps it needs; each step has the other names the screens use for it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
        initViews();
        initToolbar();
        readIntentData();
        initData();
        initListener();
        initListeners();
        loadData();
        loadAll();
        startLoading();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initToolbar() {
    }

    protected void readIntentData() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void loadData() {
    }

    protected void loadAll() {
    }

    protected void startLoading() {
    }
}
