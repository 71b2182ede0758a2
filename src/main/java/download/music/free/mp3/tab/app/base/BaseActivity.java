/*
 * Base screen that, inside onCreate, locks portrait, inflates the subclass layout, binds
 * ButterKnife fields and then runs initView followed by initData. Subclasses supply the layout id
 * and both init steps. initTitleBar wires an optional title and back button, and onDestroy unbinds
 * the views.
 */
package download.music.free.mp3.tab.app.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import download.music.free.mp3.tab.app.api.ApiService;
import download.music.free.mp3.tab.app.network.RetrofitManager;

import java.util.LinkedHashMap;

import tab.muisc.down.music.player.downloader.mp3.app.R;

public abstract class BaseActivity extends RxFragmentActivity {
    /**
     * Insertion-ordered map available to subclasses; nothing in this class reads or writes it.
     */
    protected LinkedHashMap<String, Object> extras = new LinkedHashMap<>();

    protected abstract int getLayoutId();
    protected abstract void initData();
    protected abstract void initView();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Inflated with a null parent, and ButterKnife binding has to follow setContentView so the
        // annotated views can be found.
        View contentView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(contentView);
        ButterKnife.bind(this);
        // initView runs before initData, so data code can rely on views that are already
        // configured.
        initView();
        initData();
    }

    public ApiService getApiService() {
        return RetrofitManager.getInstance().getApiService();
    }

    /**
     * Both views are optional: a missing id is skipped, and a null or empty title leaves the
     * current text in place.
     */
    protected void initTitleBar(String title) {
        ImageView backView = findViewById(R.id.iv_back);
        TextView titleView = findViewById(R.id.tv_title);
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (backView != null) {
            backView.setOnClickListener(view -> onBackClick(view));
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
