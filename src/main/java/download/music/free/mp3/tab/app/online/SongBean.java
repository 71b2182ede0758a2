package download.music.free.mp3.tab.app.online;

import android.os.Build;
import android.text.TextUtils;

import com.test.example.YTAudioBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One search or download entry. Identity rests on downloadUrl alone, so beans with the same
 * downloadUrl are equal whatever their channel or id.
 */
public class SongBean extends BaseBean implements Serializable {
    /**
     * Channel ids. The SearchFragment "type" argument uses the same numbers: 1 jam, 3 sound, 4 xm,
     * 5 bd, 6 yt.
     */
    public static final int TYPE_JAMENDO=1;
    public static final int TYPE_SOUND=3;
    public static final int TYPE_YT=6;
    public static final int TYPE_BD=5;
    public static final int TYPE_KG=2;
    public static final int TYPE_QQ=20;
    public static final int TYPE_XM=4;
    public int channel;
    public String id;
    public String title;
    public String artistName;
    public String image;
    public String durationstr;
    public String listenUrl;
    public String downloadUrl;
    public String downloadUrl1;
    public String downloadUrl2;
    public String downloadUrl3;
    public List<YTAudioBean> ytlist= new ArrayList<>();
    public String location;
    public String fileName;
    public int realduration;
    public int downloadStats=0;
    public int progress;
    public boolean isLocal=false;
    public String getArtistName() {
        return artistName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDurationstr() {
        return durationstr;
    }

    public String getImage() {
        return image;
    }

    public String getListenUrl() {
        return listenUrl;
    }

    public String getTitle() {
        return title; }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDurationstr(String durationstr) {
        this.durationstr = durationstr;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setListenUrl(String listenUrl) {
        this.listenUrl = listenUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(!(o instanceof SongBean)) return false;
        SongBean other = (SongBean)o;
        // From KitKat on, two null downloadUrls are equal. Below it, a null or empty downloadUrl
        // equals no other bean.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return  Objects.equals(downloadUrl, other.downloadUrl);
        }else{
            return !TextUtils.isEmpty(downloadUrl) ? downloadUrl.equals(other.downloadUrl) : false;
        }
    }

    @Override
    public int hashCode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.hash(downloadUrl);
        }else{
            // Below KitKat a null downloadUrl throws NullPointerException here.
            return downloadUrl.hashCode();
        }
    }

    /**
     * Short tag for each channel. TYPE_KG, TYPE_QQ and unknown values all return "other".
     */
    public String getchannelStr(){
        if(channel==TYPE_SOUND){
            return "sound";
        }
        if(channel==TYPE_XM){
            return "xm";
        }
        if(channel==TYPE_BD){
            return "bd";
        }
        if(channel==TYPE_YT){
            return "yt";
        }
        if(channel==TYPE_JAMENDO){
            return "jam";
        }
        return "other";
    }

    @Override
    public String toString() {
        return "SongBean{" +
                "channel=" + channel +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", artistName='" + artistName + '\'' +
                ", image='" + image + '\'' +
                ", durationstr='" + durationstr + '\'' +
                ", listenUrl='" + listenUrl + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", downloadUrl1='" + downloadUrl1 + '\'' +
                ", downloadUrl2='" + downloadUrl2 + '\'' +
                ", downloadUrl3='" + downloadUrl3 + '\'' +
                ", ytlist=" + ytlist +
                ", location='" + location + '\'' +
                ", fileName='" + fileName + '\'' +
                ", realduration=" + realduration +
                ", downloadStats=" + downloadStats +
                ", progress=" + progress +
                ", isLocal=" + isLocal +
                '}';
    }
}
