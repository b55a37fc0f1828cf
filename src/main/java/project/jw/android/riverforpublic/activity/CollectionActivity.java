/*
 * Shows the RowsBean records stored in the local LitePal database as a list, with the last stored
 * row first, and opens ReachInformationActivity when a row is tapped. onCreate sets up the toolbar
 * and the ListView once. onStart rebuilds the adapter from the database each time the screen
 * becomes visible.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.ReachListAdapter2;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.util.StatusBarUtil;

public class CollectionActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private boolean loading = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        StatusBarUtil.setStatusBar(this);
        //通过各种方式获取View对象
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView tvToolBarRight = (TextView) findViewById(R.id.tv_toolbar_right);
        ImageView imgBack = (ImageView) findViewById(R.id.img_toolbar_back);

        tvTitle.setText("我的收藏");
        tvToolBarRight.setText("");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initViews();

    }


    private void loadCollection() {
        // findAll returns every stored row in table order, and reversing it puts the last stored
        // row at the top. An empty table gives an empty list, which makes the ListView show
        // tv_empty.
        List<RowsBean> rowsBeens = DataSupport.findAll(RowsBean.class);
        Collections.reverse(rowsBeens);
        // A new adapter is built on every call and replaces the previous one instead of updating
        // it.
        ReachListAdapter2 reachListAdapter2 = new ReachListAdapter2(rowsBeens, this);
        listView.setAdapter(reachListAdapter2);
    }

    private void initViews() {
        // listView must be assigned here, because onStart calls loadCollection, which uses it.
        // onCreate always runs before onStart.
        listView = (ListView) findViewById(R.id.list_collection);
        listView.setOnItemClickListener(this);
        TextView emptyView = (TextView) findViewById(R.id.tv_empty);
        // When the adapter is empty, the ListView hides itself and shows this TextView in its
        // place.
        listView.setEmptyView(emptyView);
    }

    @Override
    protected void onStart() {
        // Loading here rather than in onCreate re-reads the database each time the activity
        // returns to the foreground.
        loadCollection();
        super.onStart();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        RowsBean rowsBean = (RowsBean) adapterView.getItemAtPosition(i);
        Intent intent = new Intent(this, ReachInformationActivity.class);
        // Intent.putExtra has no overload for a plain Object, so RowsBean must stay Serializable
        // or Parcelable for this line to compile.
        intent.putExtra("rowsBean", rowsBean);
        startActivity(intent);
        // The toast shows the tapped position as text, for example "2" for the third row.
        Toast.makeText(this, i + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

}
