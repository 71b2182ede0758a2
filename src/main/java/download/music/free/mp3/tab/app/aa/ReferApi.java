/*
 * Connects to the Play install referrer service asynchronously and, once setup reports OK, reads
 * the referrer as a query string and stores its utm_campaign and gclid in JiaMi's static fields.
 * The connection is closed after the first setup result, whatever its code.
 */
package download.music.free.mp3.tab.app.aa;

import android.content.Context;
import android.net.Uri;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

/**
 * Reads the install referrer once per start and keeps its campaign and click ids in JiaMi.
 */
public class ReferApi {

    public static void startReferrerCheck(Context context) {
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        String referrer = client.getInstallReferrer().getInstallReferrer();
                        // Prefixing "?" lets the referrer be read as a URI query; for example
                        // "utm_campaign=x&gclid=y" gives campaignid "x" and gclid "y", and a
                        // missing key gives null.
                        Uri uri = Uri.parse("?" + referrer);
                        JiaMi.campaignid = uri.getQueryParameter("utm_campaign");
                        JiaMi.gclid = uri.getQueryParameter("gclid");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                // Any setup result ends the connection, so the referrer is read at most once per
                // call.
                client.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
