package project.jw.android.riverforpublic.activity.stealemission;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.a.a.c_2;
import com.a.a.d.a_2;
import com.a.a.d.b.o;
import com.a.a.h.a.n;
import com.a.a.h.e;
import com.a.a.h.f;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * Shows the scene image of one monitoring point. The image is loaded from the server's upload
 * folder by the file name passed as "locationMap".
 */
public class EissionsMonitorLocationMapActivity extends AppCompatActivity {

    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.img_toolbar_back)
    ImageView imageView;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.ll_placeholder)
    LinearLayout llPlaceholder;

    private String locationMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eissions_monitor_location_map);
        ButterKnife.bind(this);

        locationMap = getIntent().getStringExtra("locationMap");

        tvTitle.setText("场景图");

        // locationMap is appended as-is. A missing extra leaves the text "null" at the end of the
        // URL.
        String imgUrl = ApiUrls.BASE_URL + "upload/images/sewageDischargeMonitor/" + locationMap;
        // These placeholder options are built but never applied to the load below
        f options = new f();
        options.f(R.mipmap.icon_place_holder).h(R.mipmap
                .icon_place_holder).m();
        c_2.a(EissionsMonitorLocationMapActivity.this).a(imgUrl).a(new e<Drawable>() {
            @Override
            public boolean a(@Nullable o e, Object model, n<Drawable> target,
                                            boolean isFirstResource) {

                // When the load fails, the image view is hidden and the placeholder layout is
                // shown in its place.
                img.setVisibility(View.GONE);
                llPlaceholder.setVisibility(View.VISIBLE);

                return false;
            }

            @Override
            public boolean a(Drawable resource, Object model, n<Drawable> target, a_2 dataSource,
                                               boolean isFirstResource) {

                return false;
            }
        }).a(img);
    }

    /**
     * Only the back arrow is bound to this handler.
     */
    @OnClick(R.id.img_toolbar_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
        }
    }
}
