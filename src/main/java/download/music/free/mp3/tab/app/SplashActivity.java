package download.music.free.mp3.tab.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import tab.muisc.down.music.player.downloader.mp3.app.R;

public class SplashActivity extends AppCompatActivity  {

    private View logoView;

    private boolean started = false;



    private void launchMain() {
        // 防止这里打开2个 main
        if (started) return;
        started = true;
        final Intent it = new Intent(this, MainActivity.class);
        startActivity(it);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏

        if (MainActivity.appRunning) {
            // main 已经打开时直接进入，不再显示启动页
            launchMain();
            return;
        }


        setContentView(R.layout.activity_splash);
        logoView = findViewById(R.id.logo);



        // 1.5s之后进main界面
        logoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                launchMain();
            }
        }, 1500);
    }


    @Override
    public void onBackPressed() {
        // 禁止返回事件
    }
}
