/*
 * Shows a centered confirm/cancel dialog. The constructors and the chained setters store the
 * title, message, button labels and button colors, and initViews pushes them into the
 * dialog_custom views only once, from onCreate. So the setters must run before the dialog is first
 * shown; calling them later changes the fields but not the screen. A tap on either button reports
 * true or false to the optional OnDialogActionListener and then dismisses the dialog.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;

public class ActionDialog extends Dialog implements View.OnClickListener {

    /**
     * These stay null until set. initViews overwrites the layout's own texts for submit, cancel
     * and title only when they are non-empty, but it always applies content.
     */
    private String title,submit,cancel,content;
    private Context context;
    private TextView titleView;
    private TextView submitView;
    private TextView cancelView;
    private TextView contentView;
    /**
     * Both buttons start with the same color. The setters replace these values, which are passed
     * unchanged to setTextColor.
     */
    private int submitColor = Color.parseColor("#0099ff");
    private int cancelColor = Color.parseColor("#0099ff");
    private OnDialogActionListener listener;
    /**
     * When true, initViews hides the title view even if a title was set.
     */
    private boolean hideTitle;

    public ActionDialog (Context context){
        super(context);
        this.context = context;
    }

    public ActionDialog (Context context,int themeResId,String content){
        super(context,themeResId);
        this.context = context;
        this.content = content;
    }

    public ActionDialog(Context context,int themeResId,String content,OnDialogActionListener listener){
        super(context,themeResId);
        this.context = context;
        this.content = content;
        this.listener = listener;
    }

    public ActionDialog(Context context,int themeResId,String content,OnDialogActionListener listener,boolean hideTitle){
        super(context,themeResId);
        this.context = context;
        this.content = content;
        this.listener = listener;
        this.hideTitle = hideTitle;
    }

    /**
     * Unlike the other constructors, this one forwards cancelable and cancelListener to Dialog. As
     * with the single-argument constructor, content stays null here, so the message shows empty.
     */
    protected ActionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * 设置dialog标题
     */
    public ActionDialog setTitle(String title){
        this.title = title;
        return this;
    }

    /**
     * 设置dialog的确定键名称
     */
    public ActionDialog setSubmitText(String submit){
        this.submit = submit;
        return this;
    }

    /**
     * Alias of setSubmitText, so both names write the same submit field.
     */
    public ActionDialog setConfirmText(String submit){
        return setSubmitText(submit);
    }

    /**
     * 设置dialog的取消键名称
     */
    public ActionDialog setCancelText(String cancel){
        this.cancel = cancel;
        return this;
    }

    /**
     * 设置dialog确定键的颜色
     */
    public ActionDialog setSubmitColor(int colorId){
        submitColor = colorId;
        return this;
    }

    /**
     * 设置dialog取消键的颜色
     */
    public ActionDialog setCancelColor(int colorId){
        cancelColor = colorId;
        return this;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_custom);
        // context must be an Activity, because it is cast to read the display size. The window is
        // then set to 75% of the screen width (for example, 1080 px gives 810 px), with its height
        // wrapping the content.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getWindow().setLayout((int)(metrics.widthPixels*0.75),ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches no longer close the dialog. A back-key cancel still can, and that path
        // skips onClick, so the listener is not called.
        setCanceledOnTouchOutside(false);
        initViews();
    }


    private void initViews(){

        //初始化视图
        contentView  = (TextView) findViewById(R.id.content);
        titleView   = (TextView) findViewById(R.id.title);
        submitView   = (TextView)findViewById(R.id.submit);
        submitView.setOnClickListener(this);
        cancelView  = (TextView) findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);

        //初始化相关信息（颜色、文字等）
        submitView.setTextColor(submitColor);
        cancelView.setTextColor(cancelColor);
        contentView.setText(content);
        if (!TextUtils.isEmpty(submit)){
            submitView.setText(submit);
        }
        if (!TextUtils.isEmpty(cancel)){
            cancelView.setText(cancel);
        }
        if (!TextUtils.isEmpty(title)){//标题
            titleView.setText(title);
        }
        if (hideTitle){
            titleView.setVisibility(View.GONE);
        }
    }



    @Override
    public void onClick(View v) {
        // The listener gets the result before dismiss() runs. With no listener, either button only
        // closes the dialog.
        switch (v.getId()){
            case R.id.submit:
                if (listener != null){
                    listener.onResult(this,true);
                }
                dismiss();
                break;
            case R.id.cancel:
                if (listener != null){
                    listener.onResult(this,false);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 给dialog框一个回调接口，用来确定用户点击的结果
     */
    public interface OnDialogActionListener{
        /**
         * @param result true为确认，false为取消
         */
        void onResult(Dialog dialog,boolean result);
    }
}
