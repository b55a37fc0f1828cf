/*
 * Binds ledger document rows with file name, title, upload date, uploader and size, plus a
 * download button registered as a child click target. The file-type icon is chosen from the text
 * after the last dot in the document name.
 */
package project.jw.android.riverforpublic.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.LedgerListBean;

/**
 * 台账列表界面
 */

public class LedgerListAdapter extends BaseQuickAdapter<LedgerListBean.RowsBean, BaseViewHolder> {

    public LedgerListAdapter() {
        super(R.layout.recycler_item_ledger_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LedgerListBean.RowsBean item) {
        bindLedgerList(helper, item);
    }

    protected void bindLedgerList(BaseViewHolder helper, LedgerListBean.RowsBean item) {
        String document = item.getDocument();
        helper.setText(R.id.ledger_list_tv_document, document)
                .setText(R.id.ledger_list_tv_name, item.getName())
                .setText(R.id.ledger_list_tv_time, item.getUploadDate())
                .setText(R.id.ledger_list_tv_person, item.getUploadMan())
                .setText(R.id.ledger_list_tv_size, item.getFileSize())
                .addOnClickListener(R.id.ledger_list_iv_download);
        //设置图标
        ImageView fileType = (ImageView) helper.getView(R.id.ledger_list_img_folder);
        // document must be non-null because it is dereferenced here. "report.v2.docx" gives index
        // 9 and the extension "docx". A name with no dot gives -1, so substring(0) returns the
        // whole name, and that name usually falls to the default icon.
        int i = document.lastIndexOf(".");
        String substring = document.substring(i + 1);
        // Matching is case-sensitive, so "PDF" or "Jpg" get the generic file icon. Only the listed
        // lowercase extensions get their own drawable, with doc/docx sharing one and xls/xlsx
        // sharing another.
        switch (substring) {
            case "doc":
            case "docx":
                fileType.setImageResource(R.drawable.doc);
                break;
            case "xls":
            case "xlsx":
                fileType.setImageResource(R.drawable.xls);
                break;
            case "tif":
                fileType.setImageResource(R.drawable.tif);
                break;
            case "txt":
                fileType.setImageResource(R.drawable.txt);
                break;
            case "pdf":
                fileType.setImageResource(R.drawable.pdf);
                break;
            case "wps":
                fileType.setImageResource(R.drawable.wps);
                break;
            case "jpg":
                fileType.setImageResource(R.drawable.jpg);
                break;
            case "bmp":
                fileType.setImageResource(R.drawable.bmp);
                break;
            default:
                fileType.setImageResource(R.drawable.file);
        }
    }
}
