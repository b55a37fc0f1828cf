/*
 * Shows one institution's sub-institutions and its documents in a single RecyclerView list, which
 * switches between a three-column grid and a single column. onViewCreated fills items with child
 * entries from the fragment arguments. requestDocument then appends the institution's own
 * attachments, and requestAllDocument appends paged results from a second endpoint; each batch is
 * kept in its own list so it can be swapped out of items. Tapping a child posts a "clickLedger"
 * event over EventBus, and tapping a file downloads it into a per-user storage folder and opens
 * it. The shared items list, the page counter and the isLoadingAll flag tie the pull-to-refresh,
 * the scroll to the bottom and the all-documents button together.
 */
package project.jw.android.riverforpublic.fragment.alarm;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.masterAdapter.LedgerAdapter;
import project.jw.android.riverforpublic.bean.BackLedgerBean;
import project.jw.android.riverforpublic.bean.LedgerBean;
import project.jw.android.riverforpublic.bean.LedgerFileBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.PrefUtil;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 以列表形式展示下级机构和文件
 */

public class InstitutionLedgerFragment extends Fragment implements View.OnClickListener {

    /**
     * Institution read from the "children" argument. When present, its children (not childrenList)
     * fill the list, and its id, type, special value and name feed both document requests.
     */
    private BackLedgerBean.RowsBean.ChildrenBean institution;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ViewGroup rootView;
    private View allDocumentView;
    /**
     * The list handed to LedgerAdapter. Child entries are placed first, and document batches are
     * removed and re-appended only at the end, so child entries keep positions equal to their
     * index in the child source list.
     */
    private ArrayList<LedgerBean> items = new ArrayList<>();
    /**
     * Child source used by the click handler only when no institution argument was given.
     */
    private ArrayList<BackLedgerBean.RowsBean.ChildrenBean> childrenList = new ArrayList<>();
    /**
     * The batch from the last successful requestDocument; a new batch replaces it instead of
     * adding to it.
     */
    private ArrayList<LedgerBean> documentItems = new ArrayList<>();
    /**
     * Every page returned by requestAllDocument so far, in page order. Only the pull-to-refresh
     * empties it.
     */
    private ArrayList<LedgerBean> allDocumentItems = new ArrayList<>();
    private LedgerAdapter adapter;
    /**
     * Stays empty when no institution argument arrives, which keeps requestDocument from running
     * at start.
     */
    private String institutionId = "";
    private View emptyView;
    /**
     * 1-based page number sent to the paged endpoint; pageSize rows are asked for per page.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * True from the moment requestAllDocument sends until either of its callbacks runs, so
     * repeated scroll callbacks at the bottom don't stack requests.
     */
    private boolean isLoadingAll;
    /**
     * These three are set only from an institution argument; without one they stay null when
     * requestAllDocument sends them.
     */
    private String departmentFlag;
    private String specialFlag;
    private String institutionName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so layout events are received from view
        // creation until the fragment is destroyed.
        EventBus.getDefault().register(this);
        View inflate = inflater.inflate(R.layout.fragment_institution_ledger, container, false);
        rootView = (ViewGroup) inflate.findViewById(R.id.rootView);
        allDocumentView = inflate.findViewById(R.id.tv_all_document);
        allDocumentView.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        Bundle arguments = getArguments();
        institution = arguments.getParcelable("children");

        if (institution != null) {
            institutionId = "" + institution.getInstitutionId();
            // contains() is a substring test, so a type naming the department marker anywhere
            // yields "1"; every other type yields "0".
            departmentFlag = institution.getInstitutionType().contains("部门") ? "1" : "0";
            // Only an exact ordinary-institution value gives "0"; any other value, including null,
            // gives "1".
            specialFlag = "普通机构".equals(institution.getSpecial()) ? "0" : "1";
            institutionName = institution.getName();
        }
        // Read even when an institution was given, but in that case the institution's children
        // replace this list further down.
        childrenList = arguments.getParcelableArrayList("childrenList");
        if (childrenList != null) {
            items = toChildrenItems(childrenList);
        }

        // Cleared after reading, so a later onViewCreated on this same instance finds neither
        // argument and sets institution to null.
        arguments.clear();

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(manager);
        // Inflated without a parent. It is attached to rootView only when a request leaves the
        // list empty, and tapping it retries requestDocument.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestDocument();
            }
        });
        // 下拉刷新
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Takes both document batches out of the shown list but keeps the child entries,
                // then restarts the paged list from page 1.
                items.removeAll(documentItems);
                items.removeAll(allDocumentItems);
                allDocumentItems.clear();
                page = 1;
                adapter.notifyDataSetChanged();
                requestAllDocument();
            }
        });
        refreshLayout.setColorSchemeColors(Color.parseColor("#ff0000"));


        // With both arguments present, the institution's children win over childrenList. Without
        // an institution, the all-documents button is hidden.
        if (institution != null) {
            items = toChildrenItems(institution.getChildren());
        } else {
            allDocumentView.setVisibility(View.GONE);
        }
        // The adapter receives this same list object, and later requests edit items in place
        // before notifying it.
        adapter = new LedgerAdapter(items, manager);
        recyclerView.setAdapter(adapter);
        // The attachment request runs only when an institution supplied an id.
        if (!TextUtils.isEmpty(institutionId)) {
            requestDocument();
        }
        adapter.setItemClickListener(new LedgerAdapter.LedgerItemClickListener() {
            @Override
            public void onItemClick(LedgerAdapter adapter, View view, int position) {
                // Positions reported for view types 0 and 1 index straight into the child source
                // list. This relies on every child entry sitting before all document entries in
                // items.
                int itemType = adapter.getItemViewType(position);
                if (itemType == 0 || itemType == 1) {
                    BackLedgerBean.RowsBean.ChildrenBean childrenBean;
                    if (institution != null) {
                        childrenBean = institution.getChildren().get(position);
                    } else {
                        childrenBean = childrenList.get(position);
                    }

                    // The chosen child is sent in a map under "children", the same key this
                    // fragment reads from its own arguments.
                    MessageEvent messageEvent = new MessageEvent("clickLedger");
                    HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                    stringObjectHashMap.put("children", childrenBean);
                    messageEvent.setObject(stringObjectHashMap);
                    EventBus.getDefault().post(messageEvent);
                } else if (itemType == 2) {
                    // For type 2 rows, getUrlMosaic gives the folder part of the download path and
                    // getDocument gives the file name.
                    LedgerFileBean.RowsBean rowsBean = items.get(position).getRowsBean();
                    String fileName = rowsBean.getDocument();
                    String folder = rowsBean.getUrlMosaic();
                    downloadDocument(folder, fileName);
                }
            }
        });
        adapter.setFileClickListener(new LedgerAdapter.OnFileClickListener() {
            @Override
            public void onFileClick(View v, int position) {
                // Only view type 3 reacts to the file-specific click; other types ignore it.
                int itemViewType = adapter.getItemViewType(position);
                if (itemViewType == 3) {
                    LedgerFileBean.RowsBean rowsBean = items.get(position).getRowsBean();
                    String fileName = rowsBean.getDocument();
                    String folder = rowsBean.getUrlMosaic();
                    downloadDocument(folder, fileName);

                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() { // 滚动到底部再加载更多数据
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // True once the visible extent reaches the end of the scroll range. A scroll
                // callback that lands there asks for the next page, unless one is already in
                // flight.
                if (recyclerView != null && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    loadNextPage();
                }
            }
        });
    }

    /**
     * Runs from the scroll listener, which can fire many times at the bottom. The isLoadingAll
     * check drops calls while a paged request is pending.
     */
    private void loadNextPage() {
        if (isLoadingAll) {
            return;
        }
        // Until a page of documents is shown, the first page is asked for.
        if (!allDocumentItems.isEmpty()) {
            // Example: once page 1's 15 rows are shown, the next bottom hit sends page=2, and the
            // one after that sends page=3.
            page++;
        }
        requestAllDocument();
    }

    /**
     * Keeps one local copy per user and folder. A file already present is opened at once;
     * otherwise it is fetched from the attachment URL into that path and opened when the download
     * finishes.
     */
    private void downloadDocument(String folder, String fileName) {
        // A missing user name falls back to a shared "default" directory.
        String phone = AppUtils.getUserName();
        if (TextUtils.isEmpty(phone)) {
            phone = "default";
        }
        String filePathName = StorageUtils.getStoragePath(getActivity()) + phone + "/" + folder; // 所有需要先下载的文件都放在这个目录
        File file = new File(filePathName, fileName);
        // The file's resolved path must lie inside the per-user directory. A folder or name that
        // resolves elsewhere, for example by climbing out with "..", ends with a failure toast and
        // no download.
        if (!isInsideDirectory(new File(StorageUtils.getStoragePath(getActivity()) + phone), file)) {
            Toast.makeText(MyApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Creates the folder chain so that both the empty file made below and the downloaded
        // output have a directory to land in.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // Any file already at this path is opened without contacting the server.
        if (file.exists()) {
            AppUtils.openFile(file, getActivity());
        } else {
            try {
                // An empty file is created before the download; the error callback deletes it
                // again.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMax(100);// 最大值
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Outside touches don't close the dialog, but a back press still cancels it, which
            // runs the cancel listener.
            progressDialog.setCanceledOnTouchOutside(false);// 常显示
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancels every request tagged with this fragment, which includes this
                    // download. The resulting error is reported as a cancelled download.
                    OkHttpUtils.getInstance().cancelTag(InstitutionLedgerFragment.this);
                }
            });
            progressDialog.show();
            String fileUrl = ApiUrls.zhihuiServerAltUrl + "upload/files/appendix/" + folder + "/" + fileName;
            // The tag here is the fragment itself, matching the tag that onPause and the dialog's
            // cancel listener use.
            OkHttpUtils.get()
                    .tag(this)
                    .url(fileUrl)
                    .build()
                    .execute(new FileCallBack(filePathName, fileName) {
                        @Override
                        public void onResponse(File response, int id) {
                            onDownloaded(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            // A cancelled call surfaces with this socket-closed message; any other
                            // error counts as a failed download.
                            if ("Socket closed".equalsIgnoreCase(e.getMessage())) {
                                            /* 手动去点击取消下载 */
                                Toast.makeText(MyApp.getAppContext(), "下载取消", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
                            }
                            // Removes the empty or partly written file, so the exists() check
                            // above won't open it next time.
                            file.delete();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            // progress runs from 0 to 1 and is scaled to the dialog's 0–100 range;
                            // for example, 0.42 becomes 42.
                            progressDialog.setProgress((int) (100 * progress));
                            super.inProgress(progress, total, id);
                        }

                        public void onDownloaded(File response, int id) {
                            progressDialog.dismiss();
                            // Opens the file built from filePathName and fileName, the same
                            // directory and name the callback was told to write to.
                            AppUtils.openFile(file, getActivity());
                        }
                    });
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and adds a separator to the
     * base so that a sibling sharing its prefix fails. With base /s/u, /s/u/a/f passes while
     * /s/u2/f and /s/u itself do not. Any IOException while resolving counts as outside.
     */
    private static boolean isInsideDirectory(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels tagged requests, meaning the download started from this fragment. The two list
        // requests carry no tag and keep running.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Wraps each child as item type 0, in the given order. The argument must not be null, because
     * the loop dereferences it.
     */
    private ArrayList<LedgerBean> toChildrenItems(ArrayList<BackLedgerBean.RowsBean.ChildrenBean> childrenBeans) {
        ArrayList<LedgerBean> arrayList = new ArrayList<>();
        for (BackLedgerBean.RowsBean.ChildrenBean item : childrenBeans) {
            LedgerBean ledgerBean = new LedgerBean();
            ledgerBean.setItemType(0);
            ledgerBean.setChildrenBean(item);
            arrayList.add(ledgerBean);
        }
        return arrayList;
    }

    /**
     * Wraps each document row as item type 1, keeping the server's order.
     */
    private ArrayList<LedgerBean> toFileItems(List<LedgerFileBean.RowsBean> rows) {
        ArrayList<LedgerBean> items = new ArrayList<LedgerBean>();
        for (LedgerFileBean.RowsBean row : rows) {
            LedgerBean ledgerBean = new LedgerBean();
            ledgerBean.setItemType(1);
            ledgerBean.setRowsBean(row);
            items.add(ledgerBean);
        }
        return items;
    }

    /**
     * Fetches the attachments of institutionId in one unpaged call. A successful, non-empty result
     * replaces the previous batch at the end of items. An empty body or any other result shows the
     * empty view if nothing is listed.
     */
    private void requestDocument() {
        Log.i("InstitutionLedger", "requestDocument() ");
        refreshLayout.setRefreshing(true);
        // Hides the empty view during the request; the callbacks put it back if the list is still
        // empty.
        rootView.removeView(emptyView);
        OkHttpUtils
                .get()
                .url(ApiUrls.zhihuiServerAltUrl + "appendixAction!eachJsonQueryAppList.action")
                .addParams("appendix.institution.institutionId", institutionId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        refreshLayout.setRefreshing(false);
                        try {
                            // addView throws when the empty view already has a parent, and the
                            // catch absorbs that case.
                            if (adapter.getItemCount() == 0) {
                                rootView.addView(emptyView);
                            }
                        } catch (Exception e1) {
                            e.printStackTrace();
                        }
                    }

                    public void handleResponse(String response, int id) {
                        Log.i("Institution", "onResponse: " + response);
                        refreshLayout.setRefreshing(false);
                        if (TextUtils.isEmpty(response)) { // 返回的数据为空
                            // Checked so the empty view is not added a second time on this path.
                            if (emptyView.getParent() == null) {
                                rootView.addView(emptyView);
                            }
                        } else {
                            LedgerFileBean fileBean = AppUtils.fromJsonOrNull(response, LedgerFileBean.class);
                            // A null parse result, a result other than success, and a total of 0
                            // all take the else branch.
                            if (fileBean != null && "success".equalsIgnoreCase(fileBean.getResult()) && fileBean.getTotal() > 0) {
                                List<LedgerFileBean.RowsBean> rows = fileBean.getRows();
                                ArrayList<LedgerBean> fileItems = toFileItems(rows);
                                // The old batch objects are taken out first and the new ones
                                // appended, so child entries stay in front and only one attachment
                                // batch is shown.
                                items.removeAll(documentItems);
                                documentItems.clear();
                                documentItems.addAll(fileItems);
                                items.addAll(documentItems);
                                adapter.notifyDataSetChanged();
                            } else {
                                try {
                                    if (adapter.getItemCount() == 0) {
                                        rootView.addView(emptyView);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored preference is applied on every resume: "linear" gives one column, and any
        // other value, or none, gives three.
        String layout = PrefUtil.getString(getActivity(), "layout");
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if ("linear".equalsIgnoreCase(layout)) {
            layoutManager.setSpanCount(1);
        } else {
            layoutManager.setSpanCount(3);
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        // Only "updateLayout" is acted on; other messages are ignored.
        if (messageEvent.getMessage().equalsIgnoreCase("updateLayout")) {
            toggleLayout();
        }
    }

    /**
     * Flips between three columns and one, stores the choice for onResume, and posts
     * "changedLayout" with the new mode. Any span count other than 3 is treated as one column and
     * switches to 3.
     */
    private void toggleLayout() {
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        MessageEvent messageEvent = new MessageEvent("changedLayout");
        HashMap<String, String> layout = new HashMap<>();
        if (layoutManager.getSpanCount() == 3) {
            layoutManager.setSpanCount(1);
            PrefUtil.putString(getActivity(), "layout", "linear"); // 保存用户的偏好设置
            layout.put("layout", "linear");
        } else {
            layoutManager.setSpanCount(3);
            PrefUtil.putString(getActivity(), "layout", "grid");
            layout.put("layout", "grid");
        }
        int itemCount = adapter.getItemCount();
        adapter.notifyItemRangeChanged(0, itemCount);
        messageEvent.setData(layout);
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_all_document:
                // Fetches the page the counter holds; scrolling advances it only once a page of
                // documents is shown.
                requestAllDocument();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches one page of documents from the paged endpoint, using the institution id, the type
     * flags, the name, page and pageSize. A successful page is appended to the earlier pages, and
     * the whole paged set is re-added at the end of items.
     */
    private void requestAllDocument() {
        Log.i("InstitutionLedger", "requestAllDocument() ");
        // Set before sending; both callbacks clear it, which is what lets loadNextPage send again.
        isLoadingAll = true;
        refreshLayout.setRefreshing(true);
        rootView.removeView(emptyView);
        OkHttpUtils
                .get()
                .url(ApiUrls.zhihuiServerAltUrl + "appendixAction!eachJsonQueryList.action")
                .addParams("institutionId", institutionId)
                .addParams("judgeOneInstId", departmentFlag)
                .addParams("special", specialFlag)
                .addParams("institutionName", institutionName)
                .addParams("page", "" + page)
                .addParams("rows", "" + pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        refreshLayout.setRefreshing(false);
                        try {
                            if (adapter.getItemCount() == 0) {
                                rootView.addView(emptyView);
                            }
                        } catch (Exception ex) {
                            e.printStackTrace();
                            ex.printStackTrace();
                        }
                        isLoadingAll = false;
                    }

                    public void handleResponse(String response, int id) {
                        isLoadingAll = false;
                        refreshLayout.setRefreshing(false);
                        if (TextUtils.isEmpty(response)) { // 返回的数据为空
                            if (emptyView.getParent() == null) {
                                rootView.addView(emptyView);
                            }
                        } else {
                            // Hidden on any non-empty body, even one that reports failure or
                            // carries no rows.
                            allDocumentView.setVisibility(View.GONE);
                            LedgerFileBean fileBean = AppUtils.fromJsonOrNull(response, LedgerFileBean.class);
                            if (fileBean != null && "success".equalsIgnoreCase(fileBean.getResult()) && fileBean.getTotal() > 0) {
                                List<LedgerFileBean.RowsBean> rows = fileBean.getRows();
                                ArrayList<LedgerBean> fileItems = toFileItems(rows);
                                // The earlier pages are removed and re-added with the new one, so
                                // the paged documents stay together and in page order. Example:
                                // with 15 rows from page 1 shown and 15 new rows arriving, items
                                // ends with all 30 after the children.
                                items.removeAll(allDocumentItems);
                                allDocumentItems.addAll(fileItems);
                                items.addAll(allDocumentItems);
                                adapter.notifyDataSetChanged();
                            } else {
                                try {
                                    if (adapter.getItemCount() == 0) {
                                        rootView.addView(emptyView);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                });
    }
}
