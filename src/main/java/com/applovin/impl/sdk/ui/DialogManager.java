/*
 * Builds and shows AlertDialogs that cannot be cancelled, on the activity's UI thread, and tracks
 * the most recent one so it can be checked or dismissed. Each show method and dismiss post their
 * work through runOnUiThread, so the dialog field is written on the UI thread. The ad-driven
 * dialog reports its single button through a Runnable passed by the caller. The two-button dialogs
 * report through the shared ConfirmListener, which has to be set with setListener before a button
 * is pressed.
 */
package com.applovin.impl.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.applovin.impl.sdk.k;
import com.applovin.impl.sdk.zones.g;
import com.applovin.impl.sdk.c.b;
import com.applovin.sdk.AppLovinSdkUtils;

public class DialogManager
{
    private final k sdk;
    private final Activity activity;

    /**
     * The last dialog shown by any show method, or null until one has run; a new show replaces
     * this reference.
     */
    private AlertDialog dialog;
    /**
     * Shared by both two-button dialogs and read only when a button is clicked, so a later
     * setListener call also affects dialogs already on screen.
     */
    private ConfirmListener listener;

    public DialogManager(final Activity activity, final k sdk)
    {
        this.sdk = sdk;
        this.activity = activity;
    }

    public void dismiss()
    {
        // Posted to the UI thread because Android dialogs are touched there; the null check covers
        // a call made before any dialog was shown.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if ( dialog != null )
                {
                    dialog.dismiss();
                }
            }
        });
    }

    public boolean isShowing()
    {
        // Reads the field directly on the caller's thread, so a show call whose runnable has not
        // run yet is not reflected.
        return dialog != null && dialog.isShowing();
    }

    public void setListener(final ConfirmListener listener)
    {
        this.listener = listener;
    }

    public void showDialog(final g ad, final Runnable onConfirm)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                AlertDialog.Builder builder = new AlertDialog.Builder( activity );
                builder.setTitle( ad.getAlertTitle() );

                final String message = ad.getAlertMessage();
                // The message is optional: when isValidString rejects it, the dialog shows only
                // the title and the button.
                if ( AppLovinSdkUtils.isValidString( message ) )
                {
                    builder.setMessage( message );
                }

                builder.setPositiveButton( ad.getAlertButtonText(), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which)
                    {
                        // A null onConfirm leaves the button only closing the dialog.
                        if ( onConfirm != null )
                        {
                            onConfirm.run();
                        }
                    }
                } );
                // With cancelling off, back press and outside touches do not close it; only the
                // button or dismiss() does.
                builder.setCancelable( false );
                // show() creates and displays the dialog in one step; the returned instance is
                // kept for dismiss and isShowing.
                dialog = builder.show();
            }
        });
    }

    /**
     * Shows a confirmation dialog.
     */
    public void showConfirmDialog()
    {
        activity.runOnUiThread( new Runnable()
        {
            public void run()
            {
                AlertDialog.Builder builder = new AlertDialog.Builder( activity );
                builder.setTitle( sdk.get( b.CONFIRM_TITLE ) );
                builder.setMessage( sdk.get( b.CONFIRM_MESSAGE ) );
                builder.setCancelable( false );
                builder.setPositiveButton( sdk.get( b.CONFIRM_OK ), new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialog, final int which)
                    {
                        // The listener is looked up when the button is clicked, not when the
                        // dialog is built.
                        listener.onConfirm();
                    }
                } );
                builder.setNegativeButton( sdk.get( b.CONFIRM_CANCEL ), new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialog, final int which)
                    {
                        listener.onCancel();
                    }
                } );

                dialog = builder.show();
            }
        } );
    }

    public void showTwoButtonDialog()
    {
        activity.runOnUiThread( new Runnable()
        {
            public void run()
            {
                // Same shape as showConfirmDialog, but with the CLOSE_EARLY_* strings; the result
                // also becomes the tracked dialog.
                dialog = new AlertDialog.Builder( activity )
                        .setTitle( sdk.get( b.CLOSE_EARLY_TITLE ) )
                        .setMessage( sdk.get( b.CLOSE_EARLY_MESSAGE ) )
                        .setCancelable( false )
                        .setPositiveButton( sdk.get( b.CLOSE_EARLY_OK ), new DialogInterface.OnClickListener()
                        {
                            public void onClick(final DialogInterface dialog, final int which)
                            {
                                listener.onConfirm();
                            }
                        } )
                        .setNegativeButton( sdk.get( b.CLOSE_EARLY_CANCEL ), new DialogInterface.OnClickListener()
                        {
                            public void onClick(final DialogInterface dialog, final int which)
                            {
                                listener.onCancel();
                            }
                        } )
                        .show();
            }
        } );
    }

    /**
     * The listener to notify of the user's interaction with the two-button dialogs
     */
    public interface ConfirmListener
    {
        /**
         * Called when the positive button is pressed
         */
        public void onConfirm();

        /**
         * Called when the negative button is pressed
         */
        public void onCancel();
    }
}
