/*
 * Shows inspection rule text from the "inspectRuleContent" argument in a dialog sized relative to
 * the screen and closed by its single button. When that argument is null or empty, a fixed
 * built-in list of inspection categories is shown instead.
 */
package project.jw.android.riverforpublic.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;

public class RuleContentDialog extends DialogFragment {
    private Button confirmButton;
    private TextView contentText;

    public static RuleContentDialog newInstance(Bundle bundle) {
        RuleContentDialog fragment = new RuleContentDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics dm = new DisplayMetrics();
            // This expects an attached activity. The size is 75% of the display width by 70% of
            // its height, truncated, so a 1080 by 1920 display gives 810 by 1344.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            //设置宽度
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75), (int) (dm.heightPixels * 0.7));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_inspection_content, container);
        contentText = view.findViewById(R.id.fragment_inspection_content_tv);
        // getArguments() must be non-null, so the dialog has to be created through newInstance.
        String inspectRuleContent = getArguments().getString("inspectRuleContent");
        if (!TextUtils.isEmpty(inspectRuleContent)) {
            contentText.setText(inspectRuleContent);
        } else {
            // The fallback text separates its categories with blank lines made by "\n\n".
            contentText.setText("水体水岸：漂浮垃圾、废弃物、病死动物、河底淤积、障碍物、水体气味或颜色异常\n\n 排污口：新增入河排污口、排出水体颜色异常、异味、排污口标示缺失\n\n 涉水活动：侵占水域；倾倒渣土、固废垃圾；河道采砂；电鱼，毒鱼\n\n水工建筑物：堤坝、水闸设施杂乱；损毁、开裂\n\n其他：河长公示牌、宣传牌、里程碑、界桩等标识牌破损、缺失、更新");
        }
        confirmButton = view.findViewById(R.id.fragment_inspection_content_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
