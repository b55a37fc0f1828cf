/*
 * Displays ledger entries in a RecyclerView as folders or files, each in a grid or a list form
 * chosen from the span count of the GridLayoutManager passed in. getItemViewType picks one of four
 * row types. inflateViewHolder inflates the layout for that type, and LedgerViewHolder looks up
 * only that layout's views. bindItem then fills those views from the entry's folder data or file
 * data. File rows get an icon by file extension, and jpg and bmp files are loaded from the server
 * as pictures through Glide. Row taps go to LedgerItemClickListener, and taps on the list-form
 * download icon go to OnFileClickListener.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.BackLedgerBean;
import project.jw.android.riverforpublic.bean.LedgerBean;
import project.jw.android.riverforpublic.bean.LedgerFileBean;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 台账的适配器
 */
public class LedgerAdapter extends RecyclerView.Adapter<LedgerAdapter.LedgerViewHolder> {
    /**
     * Row types returned by getItemViewType: folders and files each have a grid form and a list
     * form, and the same value picks the layout in inflateViewHolder and the views looked up in
     * LedgerViewHolder.
     */
    public static final int TYPE_FOLDER = 0;
    public static final int TYPE_FOLDER_LINEAR = 1;
    public static final int TYPE_FILE = 2;
    public static final int TYPE_FILE_LINEAR = 3;
    private int viewMode = 0;
    private List<LedgerBean> ledgerList;
    /**
     * Set in onAttachedToRecyclerView; bindItem starts Glide loads with its context, so image rows
     * depend on the adapter being attached before they bind.
     */
    private ViewGroup recyclerView;
    /**
     * Its span count is read on every getItemViewType call to choose between grid rows and list
     * rows.
     */
    private GridLayoutManager layoutManager;
    private LedgerItemClickListener itemClickListener;
    private OnFileClickListener fileClickListener;

    @Override
    public int getItemViewType(int position) {
        // itemType 0 means folder; any other value is a file. A value of 3 from layoutManager.getSpanCount()
        // selects the grid types, and any other value selects the linear types. Because the type
        // is read at call time, changing the layout manager requires a full refresh so rows are
        // recreated with the matching layout.
        int itemType = ledgerList.get(position).getItemType();
        int spanCount = layoutManager.getSpanCount();
        if (spanCount == 3) {
            return itemType == 0 ? TYPE_FOLDER : TYPE_FILE;
        } else {
            return itemType == 0 ? TYPE_FOLDER_LINEAR : TYPE_FILE_LINEAR;
        }
    }

    /**
     * Receives row taps together with the adapter and the row's position at the moment of the tap.
     */
    public interface LedgerItemClickListener {
        void onItemClick(LedgerAdapter adapter, View v, int position);
    }

    /**
     * Receives taps on the download icon, which only list-form file rows have.
     */
    public interface OnFileClickListener {
        void onFileClick(View view, int position);
    }

    /**
     * The list is kept by reference, so later changes to it appear only after the caller notifies
     * the adapter.
     */
    public LedgerAdapter(List<LedgerBean> ledgerList, GridLayoutManager layoutManager) {
        this.ledgerList = ledgerList;
        this.layoutManager = layoutManager;
    }

    //设置台账模块的视图模式
    //TYPE_FOLDER  宫格文件夹视图
    //TYPE_FOLDER_LINEAR  列表文件夹视图
    //TYPE_FILE    宫格文件视图
    //TYPE_FILE_LINEAR    列表文件视图
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    //设置item的点击事件
    public void setItemClickListener(LedgerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //下载按钮的点击事件
    public void setFileClickListener(OnFileClickListener fileClickListener) {
        this.fileClickListener = fileClickListener;
    }

    @Override
    public LedgerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(LedgerViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        this.recyclerView = rv;
    }

    /**
     * Inflates the layout for the given type without attaching it to parent, because RecyclerView
     * attaches rows itself; only the four TYPE_ constants are handled.
     */
    public LedgerViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOLDER) {
            itemLayout = inflater.inflate(R.layout.recycler_item_ledger, parent, false);
        } else if (viewType == TYPE_FOLDER_LINEAR) {
            itemLayout = inflater.inflate(R.layout.recycler_item_ledger_linear, parent, false);
        } else if (viewType == TYPE_FILE) {
            itemLayout = inflater.inflate(R.layout.recycler_item_ledger_file, parent, false);
        } else if (viewType == TYPE_FILE_LINEAR) {
            itemLayout = inflater.inflate(R.layout.recycler_item_ledger_file_linear, parent, false);
        }

        return new LedgerViewHolder(itemLayout, viewType);
    }

    /**
     * Branches on the type the holder was created with, so it touches only the fields
     * LedgerViewHolder filled for that type; folder rows read getChildrenBean and file rows read
     * getRowsBean.
     */
    public void bindItem(final LedgerViewHolder holder, final int position) {

        int itemViewType = holder.getItemViewType();

        switch (itemViewType) {
            case TYPE_FOLDER_LINEAR:
            case TYPE_FOLDER:
                BackLedgerBean.RowsBean.ChildrenBean cBean = ledgerList.get(position).getChildrenBean();
                holder.titleView.setText(cBean.getName());

                holder.iconView.setImageResource(R.drawable.folder_new);
                // Only the list-form folder layout has a type view; in grid form typeView is null.
                if (itemViewType == TYPE_FOLDER_LINEAR) {
                    holder.typeView.setText("类型: " + cBean.getInstitutionType());
                }
                break;

            case TYPE_FILE_LINEAR:
            case TYPE_FILE:

                LedgerFileBean.RowsBean data = ledgerList.get(position).getRowsBean();
                holder.timeView.setText(data.getUploadDate());
                String suffix = data.getDocument();//文件名
                holder.titleView.setText(suffix);
                // The extension is the text after the last dot and is matched case-sensitively
                // below. For example, "plan.docx" gives "docx", and "scan.JPG" gives "JPG", which
                // falls to the default icon. A name with no dot gives the whole name, because
                // lastIndexOf returns -1 and the substring starts at 0.
                String type = suffix.substring(suffix.lastIndexOf(".") + 1);
                // Cancels any Glide load still aimed at this recycled icon from an earlier picture
                // row, so that load can't overwrite the icon set below.
                Glide.with(holder.iconView.getContext()).clear(holder.iconView);
                switch (type) {
                    case "doc":
                    case "docx":
                        holder.iconView.setImageResource(R.drawable.word_new);
                        break;
                    case "xlsx":
                    case "xls":
                        holder.iconView.setImageResource(R.drawable.xls);
                        break;
                    case "jpg":
                    case "bmp":
                        // The picture address is the alternate server base, then the fixed
                        // appendix path, the entry's urlMosaic folder and the file name; for
                        // example, urlMosaic "a1" and name "x.jpg" give base +
                        // "upload/files/appendix/a1/x.jpg".
                        String zhihuiServerAltPicUrl = ApiUrls.zhihuiServerAltUrl + "upload/files/appendix/";
                        String urlMosaic = data.getUrlMosaic();
                        String url = zhihuiServerAltPicUrl + urlMosaic + "/" + suffix;
                        // While loading, the icon shows a placeholder; on failure it shows an
                        // error picture, and the loaded picture is scaled to fit inside the view.
                        RequestOptions imageOptions = new RequestOptions().placeholder(R.mipmap.icon_place_holder)
                                .error(R.mipmap.icon_error_picture)
                                .centerInside();

                        ImageView imageView = holder.iconView;
                        Glide.with(recyclerView.getContext()).load(url).apply(imageOptions).into(imageView);


                        break;
                    case "txt":
                        holder.iconView.setImageResource(R.drawable.txt);
                        break;
                    case "pdf":
                        holder.iconView.setImageResource(R.drawable.pdf);
                        break;
                    case "tif":
                        holder.iconView.setImageResource(R.drawable.tif);
                        break;
                    default:
                        holder.iconView.setImageResource(R.drawable.file);
                        break;
                }

                // Person, size and the download icon exist only in the list-form file layout, so
                // grid file rows skip this block.
                if (itemViewType == TYPE_FILE_LINEAR) {
                    holder.timeView.setText(data.getUploadDate());
                    holder.personView.setText(data.getUploadMan());
                    holder.sizeView.setText(data.getFileSize());

                    // This listener captures the position being bound, while the row click below
                    // reads the holder's position when tapped; each bind replaces the previous
                    // listener.
                    holder.downloadView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //下载按钮的点击事件
                            if (fileClickListener != null) {
                                fileClickListener.onFileClick(v, position);
                            }
                        }
                    });

                }

                break;
        }
        //item的点击事件
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(LedgerAdapter.this, v, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return ledgerList.size();
    }

    /**
     * Holds the views of one row; any field whose view is not in the layout for that row's type
     * stays null.
     */
    class LedgerViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;
        TextView typeView;
        TextView timeView;
        TextView personView;
        TextView sizeView;
        ImageView downloadView;

        public LedgerViewHolder(View itemView, int type) {
            super(itemView);
            if (type == TYPE_FOLDER) {
                titleView = (TextView) itemView.findViewById(R.id.title);
                iconView = (ImageView) itemView.findViewById(R.id.img_folder);
            } else if (type == TYPE_FOLDER_LINEAR) {
                titleView = (TextView) itemView.findViewById(R.id.title);
                iconView = (ImageView) itemView.findViewById(R.id.img_folder);
                typeView = (TextView) itemView.findViewById(R.id.type);
            } else if (type == TYPE_FILE) {
                titleView = (TextView) itemView.findViewById(R.id.title);
                iconView = (ImageView) itemView.findViewById(R.id.img_folder);
                timeView = (TextView) itemView.findViewById(R.id.time);
            } else if (type == TYPE_FILE_LINEAR) {
                titleView = (TextView) itemView.findViewById(R.id.title);
                iconView = (ImageView) itemView.findViewById(R.id.img_folder);
                timeView = (TextView) itemView.findViewById(R.id.time);
                personView = (TextView) itemView.findViewById(R.id.person);
                sizeView = (TextView) itemView.findViewById(R.id.size);
                downloadView = (ImageView) itemView.findViewById(R.id.ledger_file_linear_iv_download);
            }
        }
    }
}
