/*
 * Shows news statistics per institution: one row with the institution name and four counts taken
 * straight from each item.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NewsStatisticsBean;

/**
 * 功能描述：新闻统计列表
 */
public class NewsStatisticsAdapter extends BaseQuickAdapter<NewsStatisticsBean.RowsBean,BaseViewHolder>{
    /**
     * Uses the statistics row layout. No data at construction.
     */
    public NewsStatisticsAdapter() {
        super(R.layout.recycler_item_news_statistics_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsStatisticsBean.RowsBean item) {
        bindNewsStatistics(helper,item);
    }

    /**
     * 设置新闻统计数据
     */
    protected void bindNewsStatistics(BaseViewHolder helper,NewsStatisticsBean.RowsBean item){
        // Each getter's value goes into the text view on the same chained line. The column order
        // in the layout follows these view ids.
        helper.setText(R.id.tv_area,item.getInstitutionName())
              .setText(R.id.tv_all,item.getTotalCount())
              .setText(R.id.tv_check,item.getCheckCount())
              .setText(R.id.tv_uncheck,item.getNotCheckCount())
              .setText(R.id.tv_unpass,item.getPassCount());
    }
}
