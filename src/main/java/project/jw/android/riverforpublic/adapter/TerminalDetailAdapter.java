/*
 * Shows terminal details as a column of text rows followed by one final row that holds a
 * three-column image grid, and tapping an image opens an ImageViewer at that image.
 * getItemViewType makes the last item the image row and every other item a text row, and
 * onCreateViewHolder inflates a layout for each type. The image row's string is a comma-separated
 * list of file names, which are turned into URLs and handed to a new GridImageAdapter. On each
 * tap, the adapter-wide images and viewDataList lists are refilled before the viewer is shown, so
 * they always describe the latest tap.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;

public class TerminalDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> items;
    private Context context;
    /**
     * These are the two view types, and they are the only values getItemViewType returns.
     */
    public static final int TYPE_INFO = 1;
    public static final int TYPE_IMAGES = 2;
    /**
     * Rebuilt on each bind of the image row; it holds the full URLs passed to the grid.
     */
    private List<String> imageUrls;


    private ImageViewer imageViewer;
    private ArrayList<ViewData> viewDataList = new ArrayList<>();
    /**
     * This same list object goes to imageData in the constructor and is refilled in place on each
     * tap rather than replaced.
     */
    private ArrayList<Object> images = new ArrayList<>();

    public TerminalDetailAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        // The viewer is built once, with indexPos set to bottom-centre gravity and the shared
        // images list, and is reused for every tap.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(images);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (TYPE_INFO == viewType) {
            View inflate = inflater.inflate(R.layout.recycler_terminal_detail_item0, parent, false);
            holder = new InfoTextViewHolder(inflate);
        } else if (TYPE_IMAGES == viewType) {
            View inflate = inflater.inflate(R.layout.recycler_terminal_detail_item1, parent, false);
            holder = new ImageListViewHolder(inflate);
        }
        // The holder stays null for any other type, which getItemViewType never returns.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String info = items.get(position);
        if (holder instanceof InfoTextViewHolder) {
            InfoTextViewHolder infoTextViewHolder = (InfoTextViewHolder) holder;
            // Section headings get 18 sp and other lines get 14 sp, since setTextSize(float) takes
            // sp units.
            if ("终端信息".equals(info) || "流量计".equals(info) || "图片".equals(info)) {
                infoTextViewHolder.infoText.setTextSize(18);
            } else {
                infoTextViewHolder.infoText.setTextSize(14);
            }
            infoTextViewHolder.infoText.setText(info);

        } else if (holder instanceof ImageListViewHolder) {

            // An empty image string binds nothing, so the grid stays as an earlier bind left it.
            boolean empty = TextUtils.isEmpty(info);
            if (!empty) {
                // For example, "a.jpg,b.jpg" becomes two URLs, each being serverUrl183Alt +
                // "upload/images/terminalInformation/" + the name.
                String[] split = info.split(",");
                imageUrls = new ArrayList<>();
                for (int i = 0; i < split.length; i++) {
                    String folder = "upload/images/terminalInformation/";
                    String s = ApiUrls.serverUrl183Alt + folder + split[i];
                    imageUrls.add(s);
                }

                RecyclerView imageList = ((ImageListViewHolder) holder).imageList;
                // A new layout manager and adapter are set on every bind, replacing any from an
                // earlier bind of this holder.
                imageList.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
                GridImageAdapter adapter = new GridImageAdapter(context, imageUrls);
                imageList.setAdapter(adapter);
                adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, int pos, List<String> images) {
                        TerminalDetailAdapter.this.images.clear();
                        TerminalDetailAdapter.this.images.addAll(images);
                        viewDataList.clear();
                        // Each rectangle comes from getChildAt(i) in screen coordinates.
                        // getChildAt returns null past the child count, so the grid needs a
                        // laid-out child for every image index.
                        for (int i = 0; i < TerminalDetailAdapter.this.images.size(); i++) {
                            ViewData viewData = new ViewData();
                            int[] location = new int[2];//计算位置坐标
                            View itemView = recyclerView.getChildAt(i);
                            itemView.getLocationOnScreen(location);
                            viewData.x = location[0];
                            viewData.y = location[1];
                            viewData.width = itemView.getMeasuredWidth();
                            viewData.height = itemView.getMeasuredHeight();
                            viewDataList.add(viewData);
                        }
                        // pos selects the starting image, and viewDataList gives each thumbnail's
                        // on-screen rectangle in the same order as images.
                        imageViewer.beginIndex(pos).viewData(viewDataList).show(context);
                    }
                });


            }
        }
    }


    private void highlightView(View view, int position) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With n items, index n-1 is the image row: for 5 items, positions 0 to 3 are text and 4
        // is images. A single item is only the image row.
        return position == items.size() - 1 ? TYPE_IMAGES : TYPE_INFO;
    }

    static class InfoTextViewHolder extends RecyclerView.ViewHolder {
        private final TextView infoText;

        public InfoTextViewHolder(View itemView) {
            super(itemView);
            infoText = itemView.findViewById(R.id.recycler_terminal_detail_item_textView);
        }
    }

    static class ImageListViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView imageList;

        public ImageListViewHolder(View itemView) {
            super(itemView);
            imageList = itemView.findViewById(R.id.rv_terminal_detail);
        }
    }

}
