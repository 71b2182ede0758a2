package download.music.free.mp3.tab.app.online;

import android.widget.Toast;

import download.music.free.mp3.tab.app.App;

import me.drakeet.support.toast.ToastCompat;

/**
 * Toasts on the application context. Any failure while making or showing the toast is swallowed,
 * so callers never see an error.
 */
public class ToastUtils {


    public  static void showShortToast(String text){
        try {
            ToastCompat.makeText(App.getInstance(),text,Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
        }
    }
    public  static void showLongToast(String text){
        try {
            ToastCompat.makeText(App.getInstance(),text,Toast.LENGTH_LONG).show();
        } catch (Throwable e) {
        }
    }
    public   static void showShortResToast(int textresourceId){
        try {
            ToastCompat.makeText(App.getInstance(),App.getInstance().getResources().getString(textresourceId),Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
        }

    }
}
