/*
 * Binds like the other question set adapter but uses the question-set row layout. Each
 * QuestionsSetBean.RowsBean row hides the image view, shows a one-based numbered title and the
 * creation time, and passes taps to the listener when one is set.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.QuestionsSetBean;

public class QuestionSetTwoAdapter extends BaseQuickAdapter {
    private List<QuestionsSetBean.RowsBean> items;
    private Context context;

    private OnQuestionClickListener listener;
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        QuestionsSetBean.RowsBean bean = (QuestionsSetBean.RowsBean) item;
        bindQuestion(helper,bean);
    }

    public QuestionSetTwoAdapter(List items) {
        super(R.layout.recycler_question_set_item,items);
        this.items = items;
    }

    public void setListener(OnQuestionClickListener listener) {
        this.listener = listener;
    }

    protected void bindQuestion(BaseViewHolder holder,QuestionsSetBean.RowsBean bean) {
        holder.getView(R.id.img_news).setVisibility(View.GONE);
        final int position = holder.getAdapterPosition();
        holder.setText(R.id.tv_title,(position+1) + "." + bean.getTitle())
                .setText(R.id.tv_createTime,bean.getCreateTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener a tap is ignored. With one, the listener gets the bind-time
                // position captured above and the tapped row view, so the third row, shown as
                // "3.", reports 2.
                if (listener != null){
                    listener.onItemClick(position,view);
                }
            }
        });
    }


    public interface OnQuestionClickListener{
        void onItemClick(int position,View view);
    }
}
