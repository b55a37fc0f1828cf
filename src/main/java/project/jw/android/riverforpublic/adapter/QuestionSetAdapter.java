/*
 * Lists question entries in a news-style row. convert casts each item to
 * QuestionsSetBean.RowsBean, and bindQuestion hides the row image, prefixes the title with a
 * one-based index, shows the creation time, and forwards row taps to an optional listener.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.QuestionsSetBean;

public class QuestionSetAdapter extends BaseQuickAdapter {
    private List<QuestionsSetBean.RowsBean> items;
    private Context context;

    private OnQuestionClickListener listener;
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        QuestionsSetBean.RowsBean bean = (QuestionsSetBean.RowsBean) item;
        bindQuestion(helper,bean);
    }

    public QuestionSetAdapter(List items) {
        super(R.layout.recycler_news_item,items);
        this.items = items;
    }

    public void setListener(OnQuestionClickListener listener) {
        this.listener = listener;
    }

    protected void bindQuestion(BaseViewHolder holder,QuestionsSetBean.RowsBean bean) {
        holder.getView(R.id.img_news).setVisibility(View.GONE);
        // The position is read at bind time and captured by the click listener. Position 0 shows
        // "1." before the title and reports 0 when tapped. The listener always gets the position
        // the row had when it was last bound.
        final int position = holder.getAdapterPosition();
        holder.setText(R.id.tv_title,(position+1) + "." + bean.getTitle())
                .setText(R.id.tv_createTime,bean.getCreateTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
