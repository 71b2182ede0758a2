/*
 * Base fragment that inflates the subclass layout in onCreateView and binds ButterKnife fields to
 * it. Once the host activity exists, it calls initEvents and then initData.
 */
package download.music.free.mp3.tab.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.trello.rxlifecycle2.components.support.RxFragment;

import download.music.free.mp3.tab.app.api.ApiService;
import download.music.free.mp3.tab.app.network.RetrofitManager;

import java.util.LinkedHashMap;

public abstract class BaseFragment extends RxFragment {
    protected LinkedHashMap<String, Object> extras = new LinkedHashMap<>();

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initEvents();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Events are set up before initData, so anything initData triggers finds its handlers
        // already in place.
        initEvents();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Delegates to the RetrofitManager singleton, so every fragment shares one ApiService.
     */
    public ApiService getApiService() {
        return RetrofitManager.getInstance().getApiService();
    }
}
