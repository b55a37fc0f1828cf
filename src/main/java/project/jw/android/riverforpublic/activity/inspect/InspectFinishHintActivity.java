/*
 * Shows the screen that ends a patrol. onCreate binds the views, hides the back arrow, fills in
 * the score text from the launching Intent and starts a countdown that closes the page after about
 * five seconds. The user can leave sooner through either of two throttled clickables. The records
 * link also broadcasts a jump over EventBus and returns RESULT_OK. onDestroy cancels the timer so
 * it cannot fire once the page is gone.
 */
package project.jw.android.riverforpublic.activity.inspect;

import io.reactivex.functions.Consumer;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.MessageEvent;

public class InspectFinishHintActivity extends AppCompatActivity {

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_my_inspect)
    TextView tvMyInspect;
    @BindView(R.id.tv_score_hint)
    TextView tvScoreHint;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_close)
    TextView tvClose;

    /**
     * The extra 300 ms keeps the first label at 5: the first tick gets about 5300 ms, and 5300 /
     * 1000 = 5 in integer division, so the label counts down from 5S and onFinish runs about 5.3 s
     * after start. With exactly 5000, a first tick at 4998 ms would already read 4.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(5300, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String temp = String.valueOf((int) (millisUntilFinished / 1000));
            Log.e("倒计时", temp);
            tvClose.setText(temp + "S, " + "关闭当前页");
        }

        @Override
        public void onFinish() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_finish_hint);
        ButterKnife.bind(this);

        // These three steps use views bound on the line above, so they must stay after
        // ButterKnife.bind.
        hideBackButton();

        showScoreHint();

        startCountdown();
    }

    private void hideBackButton() {
        ivBack.setVisibility(View.INVISIBLE);
    }

    private void showScoreHint() {
        tvTitle.setText("结束巡查");
        // A missing extra also yields 0, so a launch without a score shows the daily-limit
        // message.
        int score=getIntent().getIntExtra("score",0);
        if (score==0){
            tvScoreHint.setText("您今日巡查获得绿水币积分已达上限，本次巡查不加分");
        }else {
            tvScoreHint.setText("恭喜您已成功获得");
            tvScore.setText(score+"个绿水币积分");
        }
    }

    private void startCountdown() {
        countDownTimer.start();
        bindClickListeners();
    }

    /**
     * throttleFirst passes the first click and drops further clicks for one second, so a double
     * tap cannot post the event or call finish twice.
     */
    private void bindClickListeners() {
        //跳到巡查记录
        RxView.clicks(tvMyInspect)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        jumpToRecord();
                    }
                });

        //关闭当前页
        RxView.clicks(tvClose)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        finish();
                    }
                });
    }

    /**
     * Only this path sets RESULT_OK. The close button and the timer finish without setting a
     * result, which leaves the caller with the default cancelled result.
     */
    private void jumpToRecord() {
        EventBus.getDefault().post(new MessageEvent("jumpRecord"));

        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, so after an early close onFinish cannot call finish
        // again and onTick cannot write to tvClose.
        countDownTimer.cancel();
    }
}
