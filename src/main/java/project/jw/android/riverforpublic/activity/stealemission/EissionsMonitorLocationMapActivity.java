/*
 * Shows one scene image for a monitoring point and swaps in a placeholder layout if the image
 * cannot be loaded. The image file name arrives in the "locationMap" extra and is appended to a
 * fixed upload path on the server, and Glide loads that URL into img. Its views are bound by
 * ButterKnife in onCreate, and the toolbar back button closes the screen.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.ApiUrls;

public class EissionsMonitorLocationMapActivity extends AppCompatActivity {

    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.img_toolbar_back)
    ImageView imageView;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.ll_placeholder)
    LinearLayout llPlaceholder;

    /**
     * Image file name taken from the launching intent.
     */
    private String locationMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eissions_monitor_location_map);
        // Must follow setContentView; before it runs, the @BindView fields are null and the
        // setText below would fail.
        ButterKnife.bind(this);

        locationMap = getIntent().getStringExtra("locationMap");

        tvTitle.setText("场景图");

        // The file name is appended to the image folder path.
        String imgUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/sewageDischargeMonitor/" + locationMap;
        // These placeholder options are built but never applied to the load below
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.icon_place_holder).error(R.mipmap
                .icon_place_holder).centerCrop();
        // Both listener methods return false, so Glide still does its own handling: on success it
        // puts the drawable into img.
        Glide.with(EissionsMonitorLocationMapActivity.this).load(imgUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                            boolean isFirstResource) {

                // On failure, the image view is hidden and the placeholder layout shown in its
                // place.
                img.setVisibility(View.GONE);
                llPlaceholder.setVisibility(View.VISIBLE);

                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                               boolean isFirstResource) {

                return false;
            }
        }).into(img);
    }

    @OnClick(R.id.img_toolbar_back)
    public void onViewClicked(View view) {
        // The switch has one case, since the back button is the only view bound to this handler.
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
        }
    }
}
