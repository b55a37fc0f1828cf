/*
 * Lists the contacts of one institution. onCreate reads institutionId, company and institution
 * from the Intent, builds the list and immediately issues a single GET. Gson parses the JSON reply
 * into AddressBookBean, whose rows go into ContactsAdapter. The search box is never typed into
 * here: clicking it opens SearchActivity with the same three values and a shared-element
 * transition, so searching happens on that screen. There is no paging or refresh, so the list is
 * loaded once per activity instance.
 */
package project.jw.android.riverforpublic.activity.master;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.SearchActivity;
import project.jw.android.riverforpublic.adapter.masterAdapter.ContactsAdapter;
import project.jw.android.riverforpublic.bean.AddressBookBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class ContactsActivity extends AppCompatActivity implements View.OnClickListener
{
        private ContactsAdapter contactsAdapter;
        private EditText searchEditText;
        /**
         * These three values are copied from the launching Intent in onCreate. They are reused
         * both as request parameters and as extras for SearchActivity, and they stay null if no
         * Intent is present.
         */
        private String institution;
        private String institutionId;
        private String company;

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_contacts);

                findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                finish();
                        }
                });
                Intent intent = getIntent();
                searchEditText = (EditText) findViewById(R.id.et_search);
                if (intent != null)
                {
                    institutionId = intent.getStringExtra("institutionId");
                    company = intent.getStringExtra("company");
                    institution = intent.getStringExtra("institution");
                    String title = company;
                    // The hint shows the company name rather than a search prompt.
                    searchEditText.setHint(title);
                }
                // The EditText works as a button: its click is handled in onClick and launches the
                // search screen instead of editing text.
                searchEditText.setOnClickListener(this);

                contactsAdapter = new ContactsAdapter();

                RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                // MyDecoration draws separators between the vertically stacked contact rows.
                recyclerView.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));
                recyclerView.setAdapter(contactsAdapter);

                loadContacts();
        }

        private void loadContacts()
        {
                // The dialog is shown before the request and dismissed in both onError and
                // onResponse, so it stays up for the whole round trip. On error the stack trace is
                // printed and no message is shown.
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.show();
                OkHttpUtils.get()
                        .url(ApiUrls.zhihuiServerAltUrl + "mailListAction!eachJsonQueryListForInstitution.action")
                        .addParams("mailList.institution.institutionId", institutionId)
                        .addParams("mailList.company", company)
                        .build()
                        .execute(new StringCallback()
                        {

                                @Override
                                public void onError(Call call, Exception e, int id)
                                {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                }

                                @Override
                                public void onResponse(String response, int id)
                                {
                                        progressDialog.dismiss();
                                        Gson gson = new Gson();
                                        AddressBookBean addressBookBean = gson.fromJson(response, AddressBookBean.class);
                                        // A reply counts as good only when its result field equals
                                        // "success" exactly. Any other result passes the server's
                                        // message to AppUtils.handleRequestError.
                                        if ("success".equals(addressBookBean.getResult()))
                                        {
                                                List<AddressBookBean.RowsBean> rows = addressBookBean.getRows();
                                                if (rows != null && rows.size() > 0)
                                                {
                                                        // Rows are appended to whatever the adapter holds.
                                                        // Because loadContacts runs only once, from
                                                        // onCreate, the adapter starts empty and ends up
                                                        // holding just this reply.
                                                        contactsAdapter.addData(rows);
                                                        contactsAdapter.notifyDataSetChanged();
                                                } else
                                                {
                                                        // A success reply with null or zero rows only shows
                                                        // the 暂无数据 toast and leaves the adapter untouched.
                                                        Toast.makeText(ContactsActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                                }
                                        } else
                                        {
                                                AppUtils.handleRequestError(ContactsActivity.this, addressBookBean.getMessage());
                                        }
                                }
                        });

        }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.et_search:
                Intent intent = new Intent(ContactsActivity.this, SearchActivity.class);
                // Type 202 goes to SearchActivity together with the institution values that scoped
                // this list.
                intent.putExtra("type", 202);
                intent.putExtra("institution", institution);
                intent.putExtra("institutionId", institutionId);
                intent.putExtra("company", company);
                // The transition pairs searchEditText with the name "search". The target screen
                // animates from it only if one of its views carries the same transition name.
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(ContactsActivity.this, searchEditText, "search").toBundle());
                break;
        }
    }
}
