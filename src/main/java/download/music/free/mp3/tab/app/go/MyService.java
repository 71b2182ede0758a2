package download.music.free.mp3.tab.app.go;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MyService extends Service {
    /**
     * Public no-argument constructor lets the system create the service on demand.
     */
    public MyService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
