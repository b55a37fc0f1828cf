/*
 * Shows a bottom-anchored dialog for redeeming one mall item with points. It loads the item by id
 * and compares its price with the main institution's remaining points, then posts an order once
 * the user confirms. When the main institution falls short and the server allows combined payment,
 * a sliding panel lists other institutions. Picking one whose remaining points cover the shortfall
 * stores its id, which submitExchange sends as insId. For the special type a phone number is also
 * required and is checked as it is typed. newInstance must supply the arguments, since
 * onCreateView reads them before fetchItemData starts, and ExchangeSuccessListener tells the host
 * about a successful order.
 */
package project.jw.android.riverforpublic.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.ExchangeItemsSubListAdapter;
import project.jw.android.riverforpublic.bean.ExchangeItemsBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DensityUtil;

/**
 * The fragment is the item-click listener of its own institution list adapter, so a tap on a row
 * reaches onItemClick.
 */
public class ExchangeItemsDialogFragment extends DialogFragment implements BaseQuickAdapter.OnItemClickListener {

    private final String logTag = "ExchangeItemsDialog";
    @BindView(R.id.ll_exchange_items)
    LinearLayout llExchangeItems;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_payScore)
    TextView tvPayScore;
    @BindView(R.id.tv_itemName)
    TextView tvItemName;
    @BindView(R.id.tv_insRemainScore)
    TextView tvInsRemainScore;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_combinePay)
    TextView tvCombinePay;
    @BindView(R.id.tv_insName)
    TextView tvInsName;
    @BindView(R.id.tv_insRemainScore2)
    TextView tvInsRemainScore2;
    @BindView(R.id.tv_sub_insName)
    TextView tvSubInsName;
    @BindView(R.id.tv_sub_deduct_score)
    TextView tvSubDeductScore;
    @BindView(R.id.tv_exchange)
    CustomTextView tvExchange;
    @BindView(R.id.ll_select_payment_method)
    LinearLayout llSelectPaymentMethod;
    @BindView(R.id.iv_close_payment_method)
    ImageView ivClosePaymentMethod;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rootView)
    FrameLayout mRootView;
    @BindView(R.id.ll_phone_number)
    LinearLayout llPhoneNumber;
    @BindView(R.id.ll_combinePay)
    LinearLayout llCombinePay;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.iv_delete_phone_number)
    ImageView ivDeletePhoneNumber;
    @BindView(R.id.ll_deduction_method)
    LinearLayout llDeductionMethod;
    @BindView(R.id.ll_combinePay_tips)
    LinearLayout llCombinePayTips;
    @BindView(R.id.tv_phone_error_tip)
    CustomTextView tvPhoneErrorTip;
    @BindView(R.id.view_phone_number)
    View viewPhoneNumber;
    /**
     * 记住选中的位置，用于回显
     */
    private Set<Integer> selectedPositions = new HashSet<>();
    /**
     * Created only when combined payment is offered and the institution list is non-empty;
     * onItemClick reads rows through it.
     */
    private ExchangeItemsSubListAdapter subListAdapter;
    /**
     * May stay null; onExchangeDone checks it before calling.
     */
    private ExchangeSuccessListener exchangeListener;
    /**
     * Read from the arguments in onCreateView and sent with both the item query and the order
     * request.
     */
    private String itemId;
    /**
     * 缺失的积分
     */
    private int shortfallScore;
    /**
     * 子机构Id
     */
    private int selectedInsId = -1;
    /**
     * Set from a successful load response. showUnavailable and onItemClick read it, so they must
     * run only after fetchItemData has succeeded.
     */
    private ExchangeItemsBean.DataBean itemData;
    /**
     * True only when the specialType argument equals "1". It turns on the phone row, the taller
     * window and the phone check in submitExchange.
     */
    private boolean isSpecialType;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, after which the
     * bound view fields are null.
     */
    Unbinder unbinder;

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public ExchangeItemsDialogFragment setExchangeListener(ExchangeSuccessListener exchangeListener) {
        this.exchangeListener = exchangeListener;
        return this;
    }

    /**
     * Called after a created order comes back with code 20000, before the dialog is dismissed.
     */
    public interface ExchangeSuccessListener {
        void onExchanged();
    }

    /**
     * Both values travel in the arguments Bundle, so they are available again when the fragment is
     * recreated. Only the string "1" marks the special type.
     */
    public static ExchangeItemsDialogFragment newInstance(String itemId, String specialType) {
        ExchangeItemsDialogFragment fragment = new ExchangeItemsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("itemId", itemId);
        bundle.putString("specialType", specialType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sizes the window here, once the dialog exists. It fills the width and sits at the bottom. It
     * is 464dp tall for the special type, which also shows the phone row, and 420dp otherwise.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            if (getActivity() != null) {
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                if (isSpecialType) {
                    lp.height = DensityUtil.dp2px(getActivity(), 464);
                } else {
                    lp.height = DensityUtil.dp2px(getActivity(), 420);
                }
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before content is added, so this comes before
        // inflation. The transparent window background leaves only the inflated layout visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_exchange_items_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        itemId = bundle.getString("itemId");
        // Any value other than "1", including a missing one, means the normal type.
        isSpecialType = "1".equals(bundle.getString("specialType"));
        if (isSpecialType) {
            llPhoneNumber.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the tip's space reserved, so the layout does not
            // shift when the tip appears.
            tvPhoneErrorTip.setVisibility(View.INVISIBLE);
            viewPhoneNumber.setVisibility(View.VISIBLE);
        } else {
            llPhoneNumber.setVisibility(View.GONE);
            tvPhoneErrorTip.setVisibility(View.GONE);
        }
        // Listeners and the request start only after binding, because both touch bound views.
        setupListeners();
        fetchItemData();
        return view;
    }

    private void setupListeners() {
        // The root must be focusable in touch mode to receive key events, and the Back handling
        // below depends on that.
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);
        mRootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 监听后退键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // While the payment panel is open, Back slides the panel out (once, on the key
                    // release) and consumes the event. Otherwise returning false leaves Back to its
                    // default handling.
                    if (llSelectPaymentMethod.getVisibility() == View.VISIBLE) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            animatePaymentMethod(false);
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Shows the clear icon whenever there is text. The error tip appears only at exactly
            // 11 characters that fail AppUtils.isPhoneNumber, so shorter partial input is not
            // flagged. Example: 10 digits gives no tip, 11 invalid characters show the tip, and
            // empty text hides both.
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                Log.i(logTag, "phoneString = " + str);
                if (TextUtils.isEmpty(str)) {
                    ivDeletePhoneNumber.setVisibility(View.INVISIBLE);
                    tvPhoneErrorTip.setVisibility(View.INVISIBLE);
                } else {
                    ivDeletePhoneNumber.setVisibility(View.VISIBLE);
                    if (s.length() == 11 && !AppUtils.isPhoneNumber(str)) {
                        tvPhoneErrorTip.setVisibility(View.VISIBLE);
                    } else {
                        tvPhoneErrorTip.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 加载物品详情
     */
    private void fetchItemData() {
        // The callbacks arrive after an unknown delay, so each one checks getContext() before
        // closing or filling the dialog. A null context means the fragment is no longer attached.
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "mall/item/exchange_item")
                .addParams("itemId", itemId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "loadData() e:", e);
                        // Uses the application context so the message can still appear when the
                        // fragment has detached.
                        Toast.makeText(MyApp.getAppContext(), "查询剩余积分失败", Toast.LENGTH_SHORT).show();
                        if (getContext() != null)
                            dismissAllowingStateLoss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "loadData() response = " + response);
                        ExchangeItemsBean bean = AppUtils.fromJsonOrNull(response, ExchangeItemsBean.class);
                        // A null bean is handled like a network error: a message, then the dialog
                        // closes.
                        if (bean == null) {
                            Toast.makeText(MyApp.getAppContext(), "查询剩余积分失败", Toast.LENGTH_SHORT).show();
                            if (getContext() != null)
                                dismissAllowingStateLoss();
                            return;
                        }
                        if (20000 == bean.getCode()) {
                            // itemData must be assigned before showItemData, because
                            // showUnavailable and onItemClick read it from the field rather than
                            // from the parameter. Once the dialog is closed its views are unbound,
                            // so nothing is shown then.
                            itemData = bean.getData();
                            if (getContext() != null)
                                showItemData(itemData);
                        } else {
                            if (getContext() != null) {
                                // Any code other than 20000 passes the server message to
                                // AppUtils.handleRequestError and closes the dialog.
                                AppUtils.handleRequestError(getContext(), bean.getMessage());
                                dismissAllowingStateLoss();
                            }
                        }
                    }
                });
    }

    /**
     * Compares the price realScore with insRemainScore. With enough points it hides the tips and
     * enables the button. If points are short it shows the tips, then either calls showUnavailable
     * (no combined payment, or an empty institution list) or fills the institution list and stores
     * the shortfall.
     */
    private void showItemData(ExchangeItemsBean.DataBean dataBean) {
        int realScore = dataBean.getRealScore();//兑换需要支付的积分
        tvPayScore.setText(String.valueOf(realScore));
        tvItemName.setText(dataBean.getItemName());
        int insRemainScore = dataBean.getInsRemainScore();
        String insRemainScoreString = String.format("%s可用积分(%d分)", dataBean.getInsName(), insRemainScore);
        tvInsRemainScore.setText(insRemainScoreString);

        int combinePay = dataBean.getCombinePay();
        if (insRemainScore < realScore) {//母机构积分不足
            llCombinePayTips.setVisibility(View.VISIBLE);
            if (combinePay == 1) {//允许合并支付的处理
                List<ExchangeItemsBean.DataBean.ScoreDetailListBean> scoreDetailList = dataBean.getScoreDetailList();
                if (scoreDetailList.size() == 0) {
                    showUnavailable();
                } else {
                    // Example: realScore 500 and insRemainScore 320 give 180, so onItemClick
                    // rejects any institution with less than 180 remaining.
                    shortfallScore = realScore - insRemainScore;//缺失的积分

                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
                    // The adapter shares the selectedPositions set, so the row it draws as checked
                    // matches what onItemClick records.
                    subListAdapter = new ExchangeItemsSubListAdapter(selectedPositions);
                    mRecyclerView.setAdapter(subListAdapter);
                    subListAdapter.setOnItemClickListener(this);
                    subListAdapter.addData(scoreDetailList);
                }
            } else {//不允许合并支付的处理
                showUnavailable();
            }
        } else {
            llCombinePayTips.setVisibility(View.GONE);
            // Sets the same button color that onItemClick uses when an institution is accepted;
            // showUnavailable sets the other one.
            tvExchange.setEnabled(true);
            tvExchange.setSolidColor(Color.parseColor("#019AFF"));
        }
    }

    /**
     * Shows the server's reason text from itemData, hides the combined-pay entry and disables the
     * button, so no order can be submitted from this state.
     */
    private void showUnavailable() {
        tvTips.setText(itemData.getNoMsg());
        tvCombinePay.setVisibility(View.GONE);
        tvExchange.setEnabled(false);
        tvExchange.setSolidColor(Color.parseColor("#A3DBFF"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null.
        unbinder.unbind();
    }

    /**
     * 支付方式动画
     */
    private void animatePaymentMethod(final boolean show) {
        ObjectAnimator animator;
        if (show) {
            animator = ObjectAnimator.ofFloat(llSelectPaymentMethod, "translationX", AppUtils.getScreenWidth(getActivity()), 0);
        } else {
            animator = ObjectAnimator.ofFloat(llSelectPaymentMethod, "translationX", 0, AppUtils.getScreenWidth(getActivity()));
        }

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show)
                    llSelectPaymentMethod.setVisibility(View.GONE);
            }
        });
        animator.setDuration(400);
        animator.start();
    }

    /**
     * One handler for the six clickable views. The exchange button asks for confirmation before
     * submitExchange, and both combined-pay entries open the institution panel.
     */
    @OnClick({R.id.iv_close, R.id.tv_exchange, R.id.tv_combinePay, R.id.tv_sub_insName, R.id.iv_delete_phone_number, R.id.iv_close_payment_method})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_exchange:
                if (getContext() != null) {
                    new AlertDialog.Builder(getContext())
                            .setMessage("是否兑换该物品？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    submitExchange();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
                break;
            case R.id.tv_combinePay:
            case R.id.tv_sub_insName:
                llSelectPaymentMethod.setVisibility(View.VISIBLE);
                animatePaymentMethod(true);
                break;
            case R.id.iv_delete_phone_number:
                // Clearing the text triggers the watcher, which hides the clear icon and the error
                // tip.
                etPhoneNumber.setText("");
                break;
            case R.id.iv_close_payment_method:
                animatePaymentMethod(false);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ExchangeItemsBean.DataBean.ScoreDetailListBean item = (ExchangeItemsBean.DataBean.ScoreDetailListBean) subListAdapter.getItem(position);
        if (item.getRemainScore() < shortfallScore) {
            Toast.makeText(MyApp.getAppContext(), "该机构剩余可用积分不足，请选择其他机构", Toast.LENGTH_SHORT).show();
        } else {
            // The set is cleared before each add, so it never holds more than one position. The
            // list is redrawn only when the choice actually changes.
            if (!selectedPositions.contains(position)) {
                selectedPositions.clear();
                selectedPositions.add(position);
                subListAdapter.setCheckedPositions(selectedPositions);
                subListAdapter.notifyDataSetChanged();
            }
            animatePaymentMethod(false);
            llDeductionMethod.setVisibility(View.GONE);
            llCombinePay.setVisibility(View.VISIBLE);
            tvInsName.setText(itemData.getInsName() + "可用积分");
            tvInsRemainScore2.setText(String.valueOf(itemData.getInsRemainScore()));
            tvSubInsName.setText(item.getInstitutionName() + "可用积分");
            tvSubDeductScore.setText(String.valueOf(shortfallScore));
            // submitExchange sends this id as insId. It stays -1 until an institution is chosen,
            // and while it is -1 no insId is sent.
            selectedInsId = item.getInstitutionId();

            tvExchange.setEnabled(true);
            tvExchange.setSolidColor(Color.parseColor("#019AFF"));
        }
    }

    /**
     * 提交兑换请求
     */
    private void submitExchange() {
        // For the special type, the trimmed phone must be non-empty and pass
        // AppUtils.isPhoneNumber, or the method returns without a request. Here the error tip is
        // shown for any invalid number, even one shorter than 11 characters.
        Map<String, String> params = new HashMap<>();
        if (isSpecialType) {//专项类型需填写手机号码
            String phoneString = etPhoneNumber.getText().toString().trim();
            if (TextUtils.isEmpty(phoneString)) {
                Toast.makeText(MyApp.getAppContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!AppUtils.isPhoneNumber(phoneString)) {
                tvPhoneErrorTip.setVisibility(View.VISIBLE);
                return;
            }
            params.put("mobile", phoneString);
        }

        params.put("itemId", itemId);
        if (selectedInsId != -1) {
            params.put("insId", String.valueOf(selectedInsId));
        }
        // Only code 20000 counts as success. A body that is not JSON is reported as a failed
        // exchange.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "mall/order/create")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "exchange() e:", e);
                        Toast.makeText(MyApp.getAppContext(), "兑换失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "exchange() response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt returns 0 when code is absent, which falls into the error
                            // branch.
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            if (20000 == code) {
                                Toast.makeText(MyApp.getAppContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                                onExchangeDone();
                            } else {
                                if (getContext() != null)
                                    AppUtils.handleRequestError(getContext(), message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MyApp.getAppContext(), "兑换失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Tells the host before dismissing, and dismisses only while attached.
     * dismissAllowingStateLoss avoids the exception that a plain dismiss throws after state has
     * been saved.
     */
    private void onExchangeDone() {
        if (exchangeListener != null)
            exchangeListener.onExchanged();
        if (getContext() != null)
            dismissAllowingStateLoss();
    }
}
