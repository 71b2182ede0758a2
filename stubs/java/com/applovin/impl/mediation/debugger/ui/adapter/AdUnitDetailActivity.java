package com.applovin.impl.mediation.debugger.ui.adapter;

import android.os.Bundle;
import android.widget.ListView;

import com.applovin.impl.mediation.debugger.adunits.AdUnitInfo;
import com.applovin.impl.mediation.debugger.adunits.MediatorUnitInfo;
import com.applovin.impl.mediation.debugger.ui.DebuggerBaseActivity;
import com.applovin.impl.mediation.debugger.ui.list.ListAdapter;
import com.applovin.impl.mediation.debugger.ui.list.ListItemViewModel;
import com.applovin.impl.mediation.debugger.ui.list.ListPosition;
import com.applovin.impl.sdk.AppLovinSdkImpl;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.applovin.sdk.R;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): the screen of one ad unit, listed by
 * {@link AdUnitDetailAdapter}. Tapping a network row opens the same screen for that network only.
 */
public class AdUnitDetailActivity
        extends DebuggerBaseActivity
{
    private AdUnitDetailAdapter adapter;

    public void initialize(final AdUnitInfo adUnitInfo, final MediatorUnitInfo selectedNetwork, final AppLovinSdkImpl sdk)
    {
        adapter = new AdUnitDetailAdapter( adUnitInfo, selectedNetwork, this );
        adapter.setListener( new ListAdapter.ItemClickListener()
        {
            @Override
            public void onItemClick(final ListPosition position, final ListItemViewModel item)
            {
                if ( !( item instanceof AdUnitDetailAdapter.MediatorItem ) ) return;

                final MediatorUnitInfo network = ( (AdUnitDetailAdapter.MediatorItem) item ).getMediatorUnitInfo();
                startActivity( MaxDebuggerAdUnitDetailActivity.class, sdk.getActivityLifecycleManager(), new ActivityInitializer<MaxDebuggerAdUnitDetailActivity>()
                {
                    @Override
                    public void configure(final MaxDebuggerAdUnitDetailActivity activity)
                    {
                        activity.initialize( adUnitInfo, network, sdk );
                    }
                } );
            }
        } );
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.list_view );
        if ( adapter == null ) return;

        setTitle( adapter.getTitle() );
        ( (ListView) findViewById( R.id.listView ) ).setAdapter( adapter );
    }
}
