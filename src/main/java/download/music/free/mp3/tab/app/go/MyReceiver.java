package download.music.free.mp3.tab.app.go;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Public no-argument constructor lets the system create this receiver when a broadcast arrives.
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Android creates receivers through this no-argument constructor.
     */
    public MyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // TODO: This method is called when the BroadcastReceiver is receiving
        // an Intent broadcast.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
