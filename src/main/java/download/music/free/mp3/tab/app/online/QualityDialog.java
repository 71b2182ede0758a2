/*
 * Shows a three-option quality picker dialog and sends the chosen option (1, 2 or 3) to an
 * OnSelectListner before closing. Option 1 always goes straight through. Options 2 and 3 first
 * show a rewarded ad whenever one is ready and no reward has arrived yet, and leave the dialog
 * open. The dialog is registered on EventBus from initView until onDestroy. A sticky RewardEvent
 * sets the shared rewarded flag and changes the hint texts, so the next tap on option 2 or 3
 * selects it.
 */
package download.music.free.mp3.tab.app.online;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import download.music.free.mp3.tab.app.max.MaxRewardedAds;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tab.muisc.down.music.player.downloader.mp3.app.R;

public class QualityDialog extends BaseDialogFragment {

    TextView titleView;

    private OnSelectListner listener;
    TextView common2HintView;
    TextView common3HintView;
    TextView adHintView;

    /**
     * Only onEvent sets this flag. Once it is true, options 2 and 3 skip the ad gate, and it stays
     * true for the life of this dialog instance.
     */
    private boolean rewarded = false;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_quality;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        // The subscriber is sticky, so a RewardEvent posted before this dialog opened is delivered
        // on registration, which can already set rewarded before the hint check below.
        EventBus.getDefault().register(this);

        titleView = view.findViewById(R.id.title_tv);
        adHintView = view.findViewById(R.id.adhint_tv);

        common2HintView = view.findViewById(R.id.common2_hint_tv);

        common3HintView = view.findViewById(R.id.common3_hint_tv);
        // setTitle must be called before the view is created; otherwise the layout's own title
        // text stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        view.findViewById(R.id.common1_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelect(1);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.common2_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While an ad is ready and no reward has come, the tap only shows the ad and
                // returns without selecting or dismissing. The user taps again after RewardEvent
                // arrives. If no ad is ready, the option is selected without any ad.
                if (!rewarded && MaxRewardedAds.getInstance().isAdReady()) {
                    MaxRewardedAds.getInstance().showAd();
                    return;
                }
                if (listener != null) {
                    listener.onSelect(2);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.common3_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rewarded && MaxRewardedAds.getInstance().isAdReady()) {
                    MaxRewardedAds.getInstance().showAd();
                    return;
                }
                if (listener != null) {
                    listener.onSelect(3);
                }
                dismiss();
            }
        });

        // The hints are shown only when the same condition the click handlers use would demand an
        // ad, so what the user sees matches what a tap will do.
        if (!rewarded && MaxRewardedAds.getInstance().isAdReady()) {
            if (common3HintView != null) {
                adHintView.setVisibility(View.VISIBLE);
                common2HintView.setVisibility(View.VISIBLE);
                common3HintView.setVisibility(View.VISIBLE);
                adHintView.setText("(Download Super High quality music! Need Watch AD)");
                adHintView.setTextColor(getResources().getColor(R.color.yellow));
                common2HintView.setText("(Watch Ad)");
                common2HintView.setTextColor(getResources().getColor(R.color.yellow));
                common3HintView.setText("(Watch Ad)");
                common3HintView.setTextColor(getResources().getColor(R.color.yellow));
            }
        } else {
            // This branch runs when a reward was already received or no ad is ready, and both
            // cases select directly on tap.
            adHintView.setVisibility(View.GONE);
            common2HintView.setVisibility(View.GONE);
            common3HintView.setVisibility(View.GONE);
        }
    }

    String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnSelectListener(OnSelectListner listner) {
        this.listener = listner;
    }

    /**
     * The position passed is 1, 2 or 3, matching the three rows in the layout rather than a
     * zero-based index.
     */
    public interface OnSelectListner {
        void onSelect(int position);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in initView, so no later RewardEvent
        // reaches a destroyed dialog.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Unlocks the higher qualities once a RewardEvent arrives.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(RewardEvent event) {
        // Both blocks write the same ad hint. Each is guarded separately because either option's
        // hint view may be unassigned.
        if (common2HintView != null) {
            adHintView.setText("(You can Download High Sound Music!!!)");
            adHintView.setTextColor(getResources().getColor(R.color.liang));
            common2HintView.setText("+Download Now+");
            common2HintView.setTextColor(getResources().getColor(R.color.liang));
        }


        if (common3HintView != null) {
            adHintView.setText("(You can Download High Sound Music!!!)");
            adHintView.setTextColor(getResources().getColor(R.color.liang));
            common3HintView.setText("+Download Now+");
            common3HintView.setTextColor(getResources().getColor(R.color.liang));
        }
        // The flag is set even when no view was updated, so a reward delivered before the views
        // exist still unlocks the options.
        rewarded = true;

    }

}
