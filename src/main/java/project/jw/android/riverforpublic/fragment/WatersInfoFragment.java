/*
 * Builds the waters screen: a status bar spacer, a title bar, a search box, an institution picker,
 * and a ViewPager with four list pages under matching tabs. The pages hold no reference to the
 * filters. Instead, every filter change is posted on EventBus as a "watersInfo" MessageEvent
 * carrying institutionId, levelPath and the current keyword, for any subscriber to read. A filter
 * is posted on each text change, on the keyboard search action, on the search button and after an
 * institution is picked.
 */
package project.jw.android.riverforpublic.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.FragmentTabsAdapter;
import project.jw.android.riverforpublic.customview.EnhanceTabLayout;
import project.jw.android.riverforpublic.dialog.SelectInstitutionDialog2;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.StatusBarUtil;

/**
 * 水质 水域
 */

public class WatersInfoFragment extends Fragment implements View.OnClickListener {
    private EditText searchEdit;
    private TextView institutionView;
    /**
     * institutionId and levelPath start empty and are set only by the institution dialog; every
     * posted filter carries their latest values.
     */
    private String institutionId = "";
    private String levelPath = "";
    private boolean firstShow = true;

    private ViewPager viewPager;
    private EnhanceTabLayout tabLayout;
    private List<Fragment> fragments;
    private List<String> tabTitles;
    FragmentTabsAdapter pagerAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_waters_info_new, container, false);
        // 1 防止状态栏上自定义的背景图，与实际系统状态栏高度不符合。
        LinearLayout llFragmentWaters = (LinearLayout) view.findViewById(R.id.ll_fragment_waters);
        View statusBarSpace = llFragmentWaters.findViewById(R.id.status_bar_fix);
        // Below API 21 the spacer keeps the height set in the layout; from 21 on it takes the
        // measured status bar height.
        if (Build.VERSION.SDK_INT >= 21) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity()));
            statusBarSpace.setLayoutParams(params);
        }
        // 2 标题
        TextView toolbar_title = ((TextView) view.findViewById(R.id.tv_toolbar_title));
        toolbar_title.setText("水域信息");
        // 3 返回按钮不可见
        View toolbar_back = view.findViewById(R.id.img_toolbar_back);
        toolbar_back.setVisibility(View.INVISIBLE);

        tabLayout = (EnhanceTabLayout) view.findViewById(R.id.fragment_waters_info_tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.fragment_waters_info_viewPager);

        //搜索
        view.findViewById(R.id.tv_search).setOnClickListener(this);
        //机构
        institutionView = (TextView) view.findViewById(R.id.tv_institution);
        institutionView.setOnClickListener(this);
        //搜索关键字
        searchEdit = (EditText) view.findViewById(R.id.edit_keyWords);

        // Titles and pages are built as two lists in the same order, so page i appears under title
        // i; the two lists must change together.
        initTabTitles();
        initFragments();
        for (int i = 0; i < tabTitles.size(); i++) {
            tabLayout.addTab(tabTitles.get(i));
        }
        pagerAdapter = new FragmentTabsAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // Page swipes move the selection of the inner TabLayout.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout.getTabLayout()));
        // With four pages, a limit of 3 keeps every page alive once it is created, so each list
        // page stays in memory while another tab is shown.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);

        bindSearchListeners();
        return view;
    }

    /**
     * Wires the search box's two triggers. Both call sendFilterEvent, and the editor action also
     * hides the keyboard.
     */
    private void bindSearchListeners() {
        //1 回车监听
        TextView.OnEditorActionListener editListener = new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search action acts with or without a KeyEvent. IME_ACTION_UNSPECIFIED covers
                // the Enter key and acts only when it carries an event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED && event != null)) {
                    hideKeyboard();
                    sendFilterEvent();
                    // Returning true consumes the action, so the default handling does not run.
                    return true;
                }
                return false;
            }
        };
        searchEdit.setOnEditorActionListener(editListener);

        //2 搜索框文字变化监听
        TextWatcher txtListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke posts a filter with the whole current
                // text.
                sendFilterEvent();
            }
        };
        searchEdit.addTextChangedListener(txtListener);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new ReachListFragment());
        fragments.add(new LakeListFragment());
        fragments.add(new ReservoirListFragment());
        fragments.add(new PoolListFragment());
    }

    private void initTabTitles() {
        tabTitles = new ArrayList<>();
        tabTitles.add("河道");
        tabTitles.add("湖泊");
        tabTitles.add("水库");
        tabTitles.add("小微水体");
    }


    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        Log.i("TAG", "WatersInfoFragment onHiddenChanged() hidden = "+isHidden);
        if (!isHidden && firstShow) {
            firstShow = false;
        }
    }

    //隐藏输入法
    private void hideKeyboard() {
        // Any failure, such as a fragment with no activity, is caught and logged instead of being
        // thrown to the caller.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                searchEdit.requestFocus();//防止imm.hideSoftInputFromWindow空指针问题
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            Log.i("WaterInfo", "hideInputMethod() Exception : " + e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                hideKeyboard();
                sendFilterEvent();
                break;
            case R.id.tv_institution:
                showInstitutionDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the institution picker in the child fragment manager. On selection, the depth number
     * is stored as text in institutionId (2 becomes "2") and levelTrace becomes levelPath. An
     * empty or null name clears the label, and the new filter is posted at once.
     */
    private void showInstitutionDialog() {
        SelectInstitutionDialog2.newInstance().setListener(new SelectInstitutionDialog2.OnInstitutionSelectedListener() {
            @Override
            public void onInstitutionSelected(android.support.v4.app.DialogFragment dialog, int depth, String name, String levelTrace) {
                levelPath = levelTrace;
                institutionId = "" + depth;
                institutionView.setText(TextUtils.isEmpty(name) ? "" : name);
                sendFilterEvent();
            }
        }).show(getChildFragmentManager(), "selectInstitutionDialog");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //发送筛选条件
    private void sendFilterEvent() {
        // A new map and event are built on each call, so later edits do not change an event
        // already posted. The keys are institutionId, levelPath and keyWord.
        HashMap<String, String> data = new HashMap<>();
        MessageEvent message = new MessageEvent("watersInfo");

        data.put("institutionId", institutionId);
        data.put("levelPath", levelPath);
        data.put("keyWord", searchEdit.getText().toString());
        message.setData(data);

        EventBus.getDefault().post(message);
    }
}
