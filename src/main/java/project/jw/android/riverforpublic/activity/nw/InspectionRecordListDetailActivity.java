/*
 * Shows one inspection record, passed in through the Intent under "rowsBean", as a read-only
 * detail screen. onCreate builds the image viewer, then initViews binds every view and fillData
 * writes the record into them. fillData needs initViews to have run first, because it uses the
 * bound fields. When the result is neither "未结束" nor "2", the problem string is parsed into nine
 * per-category buffers. A category's section is shown only when an entry names it, and its text is
 * set only when its buffer is non-empty. Tapping a thumbnail in the three-column photo grid opens
 * the viewer at that picture, with each cell's screen bounds attached.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.SquareImageAdapter;
import project.jw.android.riverforpublic.bean.NWInspectionRecordBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class InspectionRecordListDetailActivity extends AppCompatActivity {

    /**
     * fillData dereferences this without a null check, so the launching Intent must carry the
     * "rowsBean" Parcelable extra.
     */
    private NWInspectionRecordBean.RowsBean rowsBean;

    /**
     * Built once in onCreate around imageDataList. showImageViewer refills imageDataList and
     * viewDataList before each show, so the viewer gets the current URLs and cell bounds.
     */
    private ImageViewer imageViewer;
    private ArrayList<Object> imageDataList;
    private ArrayList<ViewData> viewDataList;

    private TextView tvSiteName;
    private TextView tvInstitution;
    private TextView tvUnit;
    private TextView tvPerson;
    private TextView tvResult;
    private LinearLayout llInfall;
    private TextView tvInfall;
    private LinearLayout llOutfall;
    private TextView tvOutfall;
    private LinearLayout llAnaerobic;
    private TextView tvAnaerobic;
    private LinearLayout llAerobic;
    private TextView tvAerobic;
    private LinearLayout llOtherUnit;
    private TextView tvOtherUnit;
    private LinearLayout llWetland;
    private TextView tvWetland;
    private LinearLayout llOther;
    private TextView tvOther;
    private LinearLayout llPipeNetwork;
    private TextView tvPipeNetwork;
    private LinearLayout llPiping;
    private TextView tvPiping;
    private LinearLayout llImg;
    private RecyclerView imageRecycler;
    /**
     * One buffer per problem category, filled by fillData through getBufferByKey. They start empty
     * with the Activity, and fillData runs once from onCreate, so each holds only this record's
     * entries.
     */
    private StringBuffer infallBuffer = new StringBuffer();
    private StringBuffer outfallBuffer = new StringBuffer();
    private StringBuffer anaerobicBuffer = new StringBuffer();
    private StringBuffer aerobicBuffer = new StringBuffer();
    private StringBuffer otherUnitBuffer = new StringBuffer();
    private StringBuffer wetlandBuffer = new StringBuffer();
    private StringBuffer otherBuffer = new StringBuffer();
    private StringBuffer pipeNetworkBuffer = new StringBuffer();
    private StringBuffer pipingBuffer = new StringBuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_record_list_detail);

        // The key must match the one the sender used when it put the record into the Intent.
        rowsBean = getIntent().getParcelableExtra("rowsBean");

        imageDataList = new ArrayList<>();
        viewDataList = new ArrayList<>();
        // indexPos places the page indicator at bottom centre. imageData receives the list object
        // that showImageViewer clears and refills on each tap.
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageDataList);

        // Order matters: fillData writes into the fields that initViews looks up.
        initViews();
        fillData();
    }

    private void initViews(){
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("日常巡检记录");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSiteName = findViewById(R.id.tv_site_name);
        tvUnit = findViewById(R.id.tv_unit);
        tvPerson = findViewById(R.id.tv_person);
        tvInstitution = findViewById(R.id.tv_institution);
        tvResult = findViewById(R.id.tv_result);
        llInfall = findViewById(R.id.ll_infall);
        tvInfall = findViewById(R.id.tv_infall);
        llOutfall = findViewById(R.id.ll_outfall);
        tvOutfall = findViewById(R.id.tv_outfall);
        llAnaerobic = findViewById(R.id.ll_anaerobic);
        tvAnaerobic = findViewById(R.id.tv_anaerobic);
        llAerobic = findViewById(R.id.ll_aerobic);
        tvAerobic = findViewById(R.id.tv_aerobic);
        llOtherUnit = findViewById(R.id.ll_otherUnit);
        tvOtherUnit = findViewById(R.id.tv_otherUnit);
        llWetland = findViewById(R.id.ll_wetland);
        tvWetland = findViewById(R.id.tv_wetland);
        llOther = findViewById(R.id.ll_other);
        tvOther = findViewById(R.id.tv_other);
        llPipeNetwork = findViewById(R.id.ll_pipeNetwork);
        tvPipeNetwork = findViewById(R.id.tv_pipeNetwork);
        llPiping = findViewById(R.id.ll_piping);
        tvPiping = findViewById(R.id.tv_piping);
        llImg = findViewById(R.id.ll_img);
        imageRecycler = findViewById(R.id.recycler);
        // Three columns, stacked vertically. Nested scrolling is off, so the grid does not scroll
        // on its own.
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        imageRecycler.setNestedScrollingEnabled(false);
    }

    private void fillData(){
        tvSiteName.setText(rowsBean.getTerminalName());
        tvInstitution.setText(rowsBean.getTown());
        tvUnit.setText("运维单位："+rowsBean.getPatrolUnit());
        tvPerson.setText("运维人员："+rowsBean.getOutWorker());
        // The photo section is made visible only when at least one image name is present;
        // otherwise it keeps its layout visibility.
        if(!TextUtils.isEmpty(rowsBean.getIssueImageOne())){
            llImg.setVisibility(View.VISIBLE);
            loadImages(imageRecycler, rowsBean.getIssueImageOne());
        }
        // An unfinished patrol shows only "未结束", and the result code and problem breakdown are not
        // read.
        if("未结束".equals(rowsBean.getTime())){
            tvResult.setText("未结束");
        }else {
            // Result code "2" shows 完好. Any other value, null included, falls to 存在问题 and the
            // problem parsing.
            if("2".equals(rowsBean.getInspectionResult())){
                tvResult.setText("完好");
            }else{
                tvResult.setText("存在问题");
                if(!TextUtils.isEmpty(rowsBean.getExistingProblem())){
                    // 问题格式：分类,项目,内容;分类,项目,内容;...
                    String key = "";
                    // Entries split on ";" and fields on ",", and an entry with fewer than three
                    // fields is skipped. Example: "进水口,a,b;进水口,c,d;出水口,e,f"
                    // gives infall text "a-b；c-d；" and outfall text "e-f；".
                    String[] problemEntries = rowsBean.getExistingProblem().split(";");
                    StringBuffer name = new StringBuffer();
                    for(int i = 0; i < problemEntries.length; i++){
                        String[] entryFields = problemEntries[i].split(",");
                        if(entryFields.length < 3){
                            continue;
                        }
                        // The first entry, and each later entry whose category differs from the
                        // previous kept entry, updates key and reveals that category's section. If
                        // entry 0 is skipped, key stays "" and the next valid entry still counts
                        // as a change. Example: categories 进水口, 进水口, 出水口 call showLayoutByKey
                        // twice.
                        if(i == 0){
                            key = entryFields[0];
                            showLayoutByKey(key);
                        }else{
                            if(!key.equals(entryFields[0])){
                                key = entryFields[0];
                                showLayoutByKey(key);
                            }
                        }

                        // An unrecognised category gets a throwaway buffer from getBufferByKey, so
                        // its text is appended there and never shown.
                        StringBuffer stringBuffer = getBufferByKey(key);
                        stringBuffer.append(entryFields[1]+"-"+entryFields[2]+"；");
                    }

                    // setText runs only for categories that received entries; the rest keep the
                    // text their layout gives them.
                    showBufferText(infallBuffer, tvInfall);
                    showBufferText(outfallBuffer, tvOutfall);
                    showBufferText(anaerobicBuffer, tvAnaerobic);
                    showBufferText(aerobicBuffer, tvAerobic);
                    showBufferText(otherUnitBuffer, tvOtherUnit);
                    showBufferText(wetlandBuffer, tvWetland);
                    showBufferText(otherBuffer, tvOther);
                    showBufferText(pipeNetworkBuffer, tvPipeNetwork);
                    showBufferText(pipingBuffer, tvPiping);
                }
            }
        }

    }

    /**
     * An empty buffer leaves the TextView as it is.
     */
    private void showBufferText(StringBuffer buffer, TextView textView){
        if(!TextUtils.isEmpty(buffer.toString())){
            textView.setText(buffer.toString());
        }
    }

    /**
     * Maps a category label to its field buffer and never returns null. An unmatched key gets a
     * fresh buffer that no field refers to, so anything appended to it is lost.
     */
    private StringBuffer getBufferByKey(String key){
        StringBuffer typeBuffer = null;
        switch (key){
            case "进水口":
                typeBuffer = infallBuffer;
                break;
            case "出水口":
                typeBuffer = outfallBuffer;
                break;
            case "厌氧池":
                typeBuffer = anaerobicBuffer;
                break;
            case "好氧池":
                typeBuffer = aerobicBuffer;
                break;
            case "其他处理单元":
                typeBuffer = otherUnitBuffer;
                break;
            case "人工湿地":
                typeBuffer = wetlandBuffer;
                break;
            case "其他":
                typeBuffer = otherBuffer;
                break;
            case "主管网":
                typeBuffer = pipeNetworkBuffer;
                break;
            case "接户":
                typeBuffer = pipingBuffer;
                break;
            default:
                typeBuffer = new StringBuffer();
                break;
        }
        return typeBuffer;
    }

    /**
     * Makes the section for a known category visible; an unmatched key changes nothing. Nothing is
     * hidden here, so sections are only ever opened.
     */
    private void showLayoutByKey(String key){
        switch (key){
            case "进水口":
                llInfall.setVisibility(View.VISIBLE);
                break;
            case "出水口":
                llOutfall.setVisibility(View.VISIBLE);
                break;
            case "厌氧池":
                llAnaerobic.setVisibility(View.VISIBLE);
                break;
            case "好氧池":
                llAerobic.setVisibility(View.VISIBLE);
                break;
            case "其他处理单元":
                llOtherUnit.setVisibility(View.VISIBLE);
                break;
            case "人工湿地":
                llWetland.setVisibility(View.VISIBLE);
                break;
            case "其他":
                llOther.setVisibility(View.VISIBLE);
                break;
            case "主管网":
                llPipeNetwork.setVisibility(View.VISIBLE);
                break;
            case "接户":
                llPiping.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * imageStr is a comma-separated list of file names, and each becomes serverUrl183Alt +
     * "upload/images/dailyPatrol/" + name. Example: "a.jpg,b.jpg" gives two URLs in that order,
     * and grid position i maps to URL i.
     */
    private void loadImages(RecyclerView recyclerView, String imageStr){
        if(TextUtils.isEmpty(imageStr)){
            return;
        }
        String[] imgArr = imageStr.split(",");
        final ArrayList<String> imageUrls = new ArrayList<>();
        for(int i=0; i<imgArr.length; i++){
            imageUrls.add(ApiUrls.serverUrl183Alt+"upload/images/dailyPatrol/"+imgArr[i]);
        }

        // The adapter gets the screen width minus 100dp converted by AppUtils.dipToPixels. For
        // example, a 1080px screen where 100dp converts to 300px gives 780.
        int width = getResources().getDisplayMetrics().widthPixels - AppUtils.dipToPixels(this, 100.0f, "");
        SquareImageAdapter adapter = new SquareImageAdapter(this, imageUrls, width);
        adapter.setOnItemClickListener(new SquareImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, int pos, List<String> imageUris) {
                // Passes this method's own imageUrls list, not the adapter's imageUris argument,
                // together with the tapped position.
                showImageViewer(parent, imageUrls, pos);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds the viewer's inputs on each tap. First it copies in the URLs, then it adds one
     * ViewData per image holding the on-screen x, y and measured size of grid child i. Index i of
     * viewDataList therefore pairs with index i of imageDataList.
     */
    private void showImageViewer(final RecyclerView recyclerView, ArrayList<String> imageUrls, int pos){
        imageDataList.clear();
        imageDataList.addAll(imageUrls);
        viewDataList.clear();
        for(int i=0; i<imageDataList.size(); i++){
            int[] location = new int[2];
            View itemView = recyclerView.getChildAt(i);
            // getLocationOnScreen fills location with absolute screen coordinates: x in slot 0 and
            // y in slot 1.
            itemView.getLocationOnScreen(location);

            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = itemView.getMeasuredWidth();
            viewData.height = itemView.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        // beginIndex makes the viewer open on the tapped picture.
        imageViewer.beginIndex(pos).viewData(viewDataList).show(InspectionRecordListDetailActivity.this);
    }
}
