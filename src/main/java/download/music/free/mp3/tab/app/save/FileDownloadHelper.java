package download.music.free.mp3.tab.app.save;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;
import com.test.example.R;

import download.music.free.mp3.tab.app.App;
import download.music.free.mp3.tab.app.MainActivity;
import download.music.free.mp3.tab.app.aa.Constant;
import download.music.free.mp3.tab.app.online.SongBean;
import download.music.free.mp3.tab.app.online.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class FileDownloadHelper {
    private static volatile FileDownloadHelper mInstance;
    private static volatile Map<Integer, SongBean> downloadMap = new HashMap<>();
    private static List<SongBean> currentSongs = new ArrayList<>();
    private static ArrayList<SongBean> downloadQueue = new ArrayList<>();

    private FileDownloadHelper() {
        if (Constants.loadSongs() != null)
            downloadQueue.addAll(Constants.loadSongs());
    }

    public static FileDownloadHelper getInstance() {
        if (mInstance == null) {
            synchronized (FileDownloadHelper.class) {
                if (mInstance == null) {
                    mInstance = new FileDownloadHelper();
                }
            }
        }
        return mInstance;
    }

    public void downloadSong(final SongBean songBean) {
        if (songBean == null || TextUtils.isEmpty(songBean.downloadUrl)) {
            SaveEvent event = new SaveEvent();
            event.status = 3;
            event.progress = 0;
            event.bean = songBean;
            EventBus.getDefault().postSticky(event);
            return;
        }

        String namePrefix = toFileNamePart(songBean.getTitle()) + "-" + toFileNamePart(songBean.artistName);
        String savePath = getDownloadDir() + File.separator + namePrefix + ".mp3";

        try {
            // an existing file gets a timestamped name instead
            if (new File(savePath).exists()) {
                savePath = getDownloadDir() + File.separator + namePrefix + "(" + String.valueOf(new Date().getTime()) + ")" + ".mp3";
            }
        } catch (Throwable e) {
        }

        Uri location = Uri.parse(savePath);

        if (location == null) {
            ToastUtils.showShortToast("Sdcard not mounted……");
            return;
        }

        BaseDownloadTask task = FileDownloader.getImpl().create(songBean.getDownloadUrl());
        task.setPath(savePath);
        task.setAutoRetryTimes(1);
        task.setTag(songBean);
        task.setListener(new NotificationListener(new FileDownloadNotificationHelper<NotificationItem>()));
        task.setForceReDownload(true);

        int downloadId = task.start();
        ToastUtils.showShortToast(songBean.title + " is added queue");
        songBean.location = getDownloadDir();
        songBean.fileName = new File(savePath).getName();
        downloadMap.put(downloadId, songBean);
        currentSongs = new ArrayList<>(downloadMap.values());

        try {
            downloadQueue.removeAll(currentSongs);
        } catch (Throwable e) {
        }
        downloadQueue.addAll(currentSongs);

        SaveEvent event = new SaveEvent();
        event.status = 0;
        event.progress = 0;
        event.bean = songBean;
        EventBus.getDefault().postSticky(event);
    }

    private static String toFileNamePart(String part) {
        return String.valueOf(part).replace('/', '_').replace('\\', '_').replace('\u0000', '_');
    }

    public ArrayList<SongBean> getReversedQueue() {
        if (downloadQueue == null) return new ArrayList<>();
        ArrayList<SongBean> q = new ArrayList<>();
        q.addAll(downloadQueue);

        Collections.reverse(q);
        return q;
    }

    public String getDownloadDir() {
        File file = new File(Environment.getExternalStorageDirectory(), "DownloadMusic");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File[] mediaDirs = App.getInstance().getExternalMediaDirs();
            if (mediaDirs != null && mediaDirs.length > 0) {
                file = new File(mediaDirs[0], "DownloadMusic");
            } else {
                File externalFilesDir = App.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
                if (externalFilesDir != null) {
                    file = new File(externalFilesDir, "DownloadMusic");
                }
            }
        }

        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public ArrayList<SongBean> getQueue() {
        if (downloadQueue == null) return new ArrayList<>();

        return downloadQueue;
    }

    public void removeSong(SongBean song) {
        if (downloadQueue != null) {
            downloadQueue.remove(song);
        }

        for (Iterator<Map.Entry<Integer, SongBean>> it = downloadMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, SongBean> item = it.next();
            if (item.getValue().equals(song)) {
                it.remove();
                break;
            }
        }
    }


    private class NotificationListener extends FileDownloadNotificationListener {
        public NotificationListener(FileDownloadNotificationHelper helper) {
            super(helper);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            if (downloadMap.get(task.getId()) != null) {
                downloadMap.get(task.getId()).downloadStats = 2;
                currentSongs = new ArrayList<>(downloadMap.values());
                downloadQueue.removeAll(currentSongs);
                downloadQueue.addAll(currentSongs);
                Constants.saveSongs(downloadQueue);

                SaveEvent event = new SaveEvent();
                event.status = 2;
                event.progress = 100;
                event.bean = downloadMap.get(task.getId());
                EventBus.getDefault().postSticky(event);
                try {
                    Uri data = Uri.parse("file://" + task.getPath());
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            data);
                    App.getInstance().sendBroadcast(scanIntent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                Constant.downloadChanged = true;
            }
        }


        @Override
        public void destroyNotification(BaseDownloadTask task) {
            super.destroyNotification(task);
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (task.getStatus() == FileDownloadStatus.completed) {
                        ToastUtils.showLongToast(((SongBean) task.getTag()).getTitle() + " Download Completed");
                    } else {
                        File file = new File(task.getPath());
                        if (file.exists())
                            file.delete();
                    }
                }
            });
            executor.shutdown();

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            if (downloadMap.get(task.getId()) != null) {
                downloadMap.get(task.getId()).downloadStats = 3;
                try {
                    currentSongs = new ArrayList<>(downloadMap.values());
                    synchronized (downloadQueue) {
                        downloadQueue.removeAll(currentSongs);
                    }
                    downloadQueue.addAll(currentSongs);
                    Constants.saveSongs(downloadQueue);
                } catch (Throwable t) {
                }

                SaveEvent event = new SaveEvent();
                event.status = 3;
                event.progress = 0;
                event.bean = downloadMap.get(task.getId());
                event.errormsg = e == null ? "nullerror" : e.getMessage();
                EventBus.getDefault().postSticky(event);
            }
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            if (downloadMap.get(task.getId()) != null) {
                downloadMap.get(task.getId()).downloadStats = 1;
                int progress = totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : 0;
                downloadMap.get(task.getId()).progress = progress;

                SaveEvent event = new SaveEvent();
                event.status = 1;
                event.progress = progress;
                event.bean = downloadMap.get(task.getId());
                EventBus.getDefault().postSticky(event);
            }
        }

        @Override
        protected BaseNotificationItem create(BaseDownloadTask task) {

            return new NotificationItem(task.getId(), ((SongBean) task.getTag()).getTitle(), "");
        }
    }

    public static class NotificationItem extends BaseNotificationItem {


        PendingIntent contentIntent;

        NotificationCompat.Builder builder;


        @Override
        public void show(boolean statusChanged, int status, boolean isShowProgress) {
            String message = getDesc();

            // download status codes
            switch (status) {
                case FileDownloadStatus.pending:
                    message += " pending";
                    break;
                case FileDownloadStatus.started:
                    message += " started";
                    break;
                case FileDownloadStatus.progress:
                    message += " progress";
                    break;
                case FileDownloadStatus.retry:
                    message += " retry";
                    break;
                case FileDownloadStatus.error:
                    message += " error";
                    break;
                case FileDownloadStatus.paused:
                    message += " paused";
                    break;
                case FileDownloadStatus.completed:
                    message += " completed";
                    break;
                case FileDownloadStatus.warn:
                    message += " warn";
            }

            builder.setContentTitle(getTitle());
            builder.setContentText(message);

            if (statusChanged) {
                builder.setTicker(message);
            }

            builder.setProgress(getTotal(),
                    getSofar(),
                    !isShowProgress);

            getManager().notify(getId(), builder.build());
        }


        private NotificationItem(int id, String title, String desc) {
            super(id, title, desc);

            Intent mainIntent = Intent.makeMainActivity(new ComponentName(App.getInstance(), MainActivity.class));
            contentIntent = PendingIntent.getActivity(App.getInstance(), 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //每个channel需要有不同的字符串id
                String channelId = "10001";
                //用户可以看到的channel名字
                CharSequence channelName = com.liulishuo.filedownloader.util.FileDownloadHelper.getAppContext().getString(R.string.app_name);
                //Channel的重要程度 必填
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                //最后将创建好的channel添加到NotificationManager中即可。
                getManager().createNotificationChannel(channel);
                builder = new
                        NotificationCompat.Builder(com.liulishuo.filedownloader.util.FileDownloadHelper.getAppContext(), channelId);
            } else {
                builder = new
                        NotificationCompat.Builder(com.liulishuo.filedownloader.util.FileDownloadHelper.getAppContext(), com.liulishuo.filedownloader.util.FileDownloadHelper.getAppContext().getString(R.string.app_name));
            }


            builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
            builder.setOngoing(true);
            builder.setOnlyAlertOnce(true);
            builder.setAutoCancel(true);
            builder.setContentTitle(getTitle());
            builder.setContentText(desc);
            builder.setContentIntent(contentIntent);
            builder.setSmallIcon(android.R.drawable.stat_sys_download);
        }
    }
}
