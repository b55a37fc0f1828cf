/*
 * Shows an institution ledger tree as a stack of InstitutionLedgerFragment instances in one frame,
 * with a horizontal breadcrumb list, naviNames, that mirrors the stack. The root level is fetched
 * once when the activity is created; its first row becomes the first breadcrumb and a fragment
 * added without a back-stack entry. Deeper levels arrive as "clickLedger" EventBus events, each
 * hiding the visible fragment, adding a new one tagged with its name plus a back-stack entry, and
 * pushing a breadcrumb, so breadcrumb index n sits at back-stack depth n. Back presses and
 * breadcrumb taps pop the back stack and trim naviNames by the same count. The switch button posts
 * "updateLayout", and the icon only changes on "changedLayout" events or from the saved "layout"
 * preference.
 */
package project.jw.android.riverforpublic.activity.master;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NaviAdapter;
import project.jw.android.riverforpublic.bean.BackLedgerBean;
import project.jw.android.riverforpublic.fragment.alarm.InstitutionLedgerFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PrefUtil;

/**
 * 《机构台账》页面
 */
public class InstitutionLedgerActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemClickListener {
    private final String logTag = "InstitutionLedger";
    private RecyclerView naviRecyclerView;
    private NaviAdapter naviAdapter;
    private List<String> naviNames = new ArrayList<>(); //导航栏条目
    private ImageView switchImage;                      //切换效果的按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institution_ledger);

        naviRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_navi);
        naviRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        naviAdapter = new NaviAdapter(naviNames);
        naviAdapter.setOnItemClickListener(this);
        naviRecyclerView.setAdapter(naviAdapter);

        //效果切换按钮
        switchImage = (ImageView) findViewById(R.id.img_switch);
        switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageEvent messageEvent = new MessageEvent("updateLayout");
                // Only posts a request; this activity updates its icon when a "changedLayout"
                // event comes back.
                EventBus.getDefault().post(messageEvent);
            }
        });

        // A saved "linear", in any case, shows the grid icon; any other value, including none
        // saved, shows the list icon.
        String preLayout = PrefUtil.getString(this, "layout");
        if ("linear".equalsIgnoreCase(preLayout))
            switchImage.setImageResource(R.drawable.ledger_switch_grid);
        else
            switchImage.setImageResource(R.drawable.ledger_switch_list);

        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("机构台账");
        View backBtn = findViewById(R.id.img_toolbar_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Must be paired with the unregister in onDestroy; "clickLedger" and "changedLayout"
        // events reach this activity only while it is registered.
        EventBus.getDefault().register(this);   //页面注册事件总线
        loadLedgerTree();
    }

    /**
     * 加载机构台账树型数据第一层
     */
    private void loadLedgerTree() {
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "commonAction!eachJsonQueryLedgerTreeList.action")
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Requests cancelled by onDestroy end up here; every failure is only logged and
                // leaves the screen empty.
                if (call.isCanceled()) {
                    Log.e("aaaa", "用户取消了这次请求");
                }
                Log.i(logTag, "requestLedger() Exception:" + e);
            }

            private void handleResponse(String response, int id) {
                Log.i(logTag, "response = " + response);
                BackLedgerBean backLedgerBean;
                try {
                    backLedgerBean = new Gson().fromJson(response, BackLedgerBean.class);
                } catch (JsonSyntaxException e) {
                    Log.i(logTag, "handleResponse() Exception:" + e);
                    return;
                }
                // Malformed JSON, a null body or an empty rows list all leave the screen without a
                // breadcrumb or fragment.
                if (backLedgerBean != null && backLedgerBean.getRows() != null && backLedgerBean.getRows().size() > 0) {
                    showLedgerRows(backLedgerBean.getRows());
                }
            }
        });
    }

    /**
     * 根据机构台账树对象进行填充下级列表
     *
     * @param rows 下级数据条目
     */
    private void showLedgerRows(List<BackLedgerBean.RowsBean> rows) {
        // Only the first root row is shown; its children are passed to the fragment as a
        // parcelable list under "childrenList".
        ArrayList<BackLedgerBean.RowsBean.ChildrenBean> childrenBeen = rows.get(0).getChildren();
        String name = rows.get(0).getName();
        pushNaviItem(name);

        InstitutionLedgerFragment fragment = new InstitutionLedgerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("childrenList", childrenBeen);
        fragment.setArguments(bundle);
        // The root fragment gets no back-stack entry, so at the root the back-stack count is 0 and
        // a back press leaves the activity.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_fragment, fragment, name).commit();
    }

    /**
     * 将条目入队导航栏，同时刷新UI
     *
     * @param name
     */
    private void pushNaviItem(String name) {
        naviNames.add(name);
        // The new entry is always at the last position.
        naviAdapter.notifyItemInserted(naviNames.size() - 1);
        // Scrolls so the newest breadcrumb is visible when the list is wider than the screen.
        naviRecyclerView.scrollToPosition(naviNames.size() - 1);
    }

    /**
     * 导航栏出队导航条目，同时刷新UI
     */
    private void removeNaviItem(int index) {
        naviNames.remove(index);
        // The index must be a valid position in naviNames, or the removal throws.
        naviAdapter.notifyItemRemoved(index);
    }

    /**
     * 加载机构台账的下级数据
     *
     * @param childrenBean 父级数据
     */
    private void openChildLedger(BackLedgerBean.RowsBean.ChildrenBean childrenBean) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        InstitutionLedgerFragment fragment = new InstitutionLedgerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("children", childrenBean);

        // The breadcrumb is pushed before the fragment transaction is committed.
        pushNaviItem(childrenBean.getName());
        fragment.setArguments(bundle);

        //隐藏前一个Fragment
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            Fragment preFragment = null;
            // Only the first visible fragment is hidden, which is enough as long as just the top
            // level is shown at a time.
            for (Fragment f : fragments) {
                if (f != null && f.isVisible()) {
                    preFragment = f;
                    break;
                }
            }
            if (preFragment != null)
                transaction.hide(preFragment);
            transaction.addToBackStack("fragment");
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // The fragment tag is the level name, which is what onItemClick later uses to find it
        // again.
        transaction.add(R.id.frame_fragment, fragment, childrenBean.getName()).commit();
    }


    @Override
    public void onBackPressed() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();

        //判断是否已经回到最前一个fragment
        if (backStackEntryCount > 0) {
            // The top breadcrumb's index equals the back-stack count: with the root and two
            // children, naviNames has 3 entries, the count is 2, and index 2 is removed.
            removeNaviItem(backStackEntryCount);
        }
        transaction.commit();

        // The default handling pops the top fragment, or finishes the activity when the back stack
        // is empty.
        super.onBackPressed();
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        String message = event.getMessage();
        // Any other payload type under "children" is ignored, so no breadcrumb is pushed for it.
        if (message.equalsIgnoreCase("clickLedger")) {
            Object object = event.getObject().get("children");
            if (object instanceof BackLedgerBean.RowsBean.ChildrenBean) {
                try {
                    BackLedgerBean.RowsBean.ChildrenBean childrenBean = (BackLedgerBean.RowsBean.ChildrenBean) object;
                    openChildLedger(childrenBean);
                } catch (ClassCastException castException) {
                    castException.printStackTrace();
                }
            }
        } else if (message.equalsIgnoreCase("changedLayout")) {
            String layout = event.getData().get("layout");

            // An empty or missing layout value shows the list icon, the same as any value other
            // than "linear".
            if (TextUtils.isEmpty(layout)) {
                switchImage.setImageResource(R.drawable.ledger_switch_list);
            } else {
                if (layout.equalsIgnoreCase("linear")) {
                    switchImage.setImageResource(R.drawable.ledger_switch_grid);
                } else {
                    switchImage.setImageResource(R.drawable.ledger_switch_list);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Outstanding requests are cancelled before the activity is torn down, so their callbacks
        // do not run against a finished page.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);   //页面销毁 ,注销事件总线
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // The size is taken before the loop shrinks the list, so the range removed from the
        // adapter can still be computed.
        int naviSize = naviNames.size();

        // One back-stack pop per breadcrumb above the tapped one: with [A, B, C, D] and position
        // 1, indexes 3 and 2 are popped and removed, and range (2, 2) is reported to the adapter.
        for (int i = naviNames.size() - 1; i > position; i--) {
            manager.popBackStack();
            naviNames.remove(i);
        }
        adapter.notifyItemRangeRemoved(position + 1, naviSize - position - 1);

        // The tapped level is found by its name tag and shown, because it was hidden when a deeper
        // level was opened.
        Fragment targetFragment = manager.findFragmentByTag(naviNames.get(position));
        transaction.show(targetFragment);
        transaction.commit();
    }
}
