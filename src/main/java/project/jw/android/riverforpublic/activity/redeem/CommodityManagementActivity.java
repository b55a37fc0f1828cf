/*
 * Shows the commodity list in three tabs, each a CommodityListFragment created with a different
 * filter argument, and feeds those lists through EventBus messages. A keyword message is posted
 * whenever the search box changes or is submitted, and a state message when a status is picked
 * from a drop-down popup. onCreate binds the views, attaches the search listeners, then builds the
 * titles and fragments. Those two lists must keep the same length and order, because the adapter
 * and the tab loop pair them by index. The toolbar's right text opens ExchangeStatusActivity.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.FragmentTabsAdapter;
import project.jw.android.riverforpublic.customview.EnhanceTabLayout;
import project.jw.android.riverforpublic.fragment.CommodityListFragment;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 商品列表管理 Activity
 */
public class CommodityManagementActivity extends AppCompatActivity {

    private final String logTag = "CommodityManage";

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;

    @BindView(R.id.tv_toolbar_right)
    TextView tvRight;

    @BindView(R.id.tv_state)
    TextView tvState;   //状态

    @BindView(R.id.et_keyWord)
    EditText etKeyWord;

    @BindView(R.id.tabLayout)
    EnhanceTabLayout mTabLayout;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private FragmentTabsAdapter pagerAdapter;
    /**
     * Filled by initFragments; entry i belongs with entry i of titles.
     */
    private List<Fragment> fragments;
    private List<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_management);
        // Binding must come first because initListeners uses etKeyWord, which stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        initListeners();
        initTitles();
        initFragments();

        // Adds one tab per title; titles must already be filled, which is why initTitles runs
        // above.
        for (int i = 0; i < titles.size(); i++) {
            mTabLayout.addTab(titles.get(i));
        }

        // The adapter pairs fragment i with title i. With three pages, the offscreen limit of 2
        // set below keeps every page attached from any position: from page 0, pages 1 and 2 are
        // both within 2.
        pagerAdapter = new FragmentTabsAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(pagerAdapter);

        // The page listener is attached to the inner TabLayout returned by getTabLayout, not to
        // the EnhanceTabLayout wrapper itself.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout.getTabLayout()));    //ViewPage改变时TabLayout随之更改

        //ViewPage设置缓存周围页数
        mViewPager.setOffscreenPageLimit(2);

        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        // The arguments "", "2" and "1" go with titles 0, 1 and 2 from initTitles; reordering one
        // list without the other mislabels the tabs.
        fragments.add(CommodityListFragment.newInstance(""));
        fragments.add(CommodityListFragment.newInstance("2"));
        fragments.add(CommodityListFragment.newInstance("1"));
    }

    private void initTitles() {
        titles = new ArrayList<>();
        titles.add("全部商品");
        titles.add("虚拟商品");
        titles.add("实物商品");
    }

    private void initListeners() {

        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Only the search or unspecified action is handled, when it comes without a
                // KeyEvent (the soft keyboard's action) or on the key-down of a hardware Enter.
                if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH)
                        && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {

                    // The keyboard is hidden before the event is posted and focus is cleared
                    // afterwards. Returning true keeps the editor from running its default action.
                    hideInputMethod();

                    // afterTextChanged has already posted this same text on the last edit, so a
                    // submit posts it a second time.
                    postSearchEvent();
                    etKeyWord.clearFocus();
                    handled = true;
                }

                return handled;
            }
        });

        etKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires on every edit, including deletions down to an empty field, so the lists
                // re-filter on each keystroke; an empty box posts an empty itemName.
                postSearchEvent();
            }
        });
    }

    /**
     * 隐藏输入法
     */
    private void hideInputMethod() {
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Focus is requested first so getCurrentFocus below returns the search box. If it
                // still returns null, the resulting exception is caught and only logged.
                etKeyWord.requestFocus();
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            Log.i(logTag, "hideInputMethod() Exception : " + e);
        }
    }

    private void postSearchEvent() {
        // The keyword is trimmed, so "  pen " is sent as "pen", and a box holding only spaces
        // sends an empty string.
        String itemName = etKeyWord.getText().toString().trim();
        // The event name and the map key are both "itemName"; subscribers read the keyword from
        // the map under that key.
        MessageEvent messageEvent = new MessageEvent("itemName");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("itemName", itemName);
        messageEvent.setData(hashMap);
        EventBus.getDefault().post(messageEvent);
    }

    @OnClick({R.id.img_toolbar_back, R.id.tv_toolbar_right, R.id.tv_state})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_toolbar_right:
                startActivity(new Intent(this, ExchangeStatusActivity.class));
                break;
            case R.id.tv_state:
                // A fresh status list is built for each tap and handed to the popup, whose item
                // listener indexes into that same list.
                showStatusPopup(getStatusList());
                break;
        }
    }

    /**
     * 显示状态选择弹窗
     */
    private void showStatusPopup(final List<String> statusList) {

        // Reuses the popup_complain_classify layout; only its lv_classify ListView is filled.
        View popView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) popView.findViewById(R.id.lv_classify);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, statusList));

        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The activity window is dimmed to alpha 0.8 while the popup shows; the dismiss listener
        // below sets it back to 1.0.
        WindowManager.LayoutParams lp0 = getWindow().getAttributes();
        lp0.alpha = 0.8f;
        getWindow().setAttributes(lp0);
        popupWindow.setAnimationStyle(R.style.popupWindowDropDown);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Focusable plus outside-touchable, together with the background drawable set above, lets
        // a tap outside or the back key dismiss the popup, and that dismissal runs the dismiss
        // listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(tvState);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp0 = getWindow().getAttributes();
                lp0.alpha = 1.0f;
                getWindow().setAttributes(lp0);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes statusList, the same list the adapter shows, so the chosen text
                // is exactly the label displayed. That label itself, not a code, is sent as the
                // state value.
                String status = statusList.get(position);
                tvState.setText(status);

                //发送状态变更事件
                MessageEvent messageEvent = new MessageEvent("state");
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("state", status);
                messageEvent.setData(hashMap);
                EventBus.getDefault().post(messageEvent);

                // Dismissing here also triggers the dismiss listener, which restores the window
                // alpha.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The label text is what travels in the state event, so renaming a label changes what
     * subscribers receive.
     */
    public List<String> getStatusList() {
        List<String> statusList = new ArrayList<>();
        statusList.add("全部");
        statusList.add("上架中");
        statusList.add("已下架");
        return statusList;
    }
}
