package download.music.free.mp3.tab.app.online.retrofit;

import download.music.free.mp3.tab.app.online.BaseBean;

import java.io.Serializable;

public class QKeyRequest extends BaseBean implements Serializable {
  public Comm comm = new Comm();
  public Req req = new Req();

  public static class Comm extends BaseBean {
    public int g_tk = 5381;
    public String format = "json";
    public String platform = "h5";
    public int needNewCode = 1;
    public int uin = 0;
    public String inCharset = "utf-8";
    public int notice = 0;
    public String outCharset = "utf-8";
  }

  public static class Req extends BaseBean {
    public String module = "CDN.SrfCdnDispatchServer";
    public String method = "GetCdnDispatch";
    public Param param = new Param();
  }

  public static class Param extends BaseBean {
    public String guid = sGuid;
    public String userip = "";
    public int calltype = 0;
  }

  public static String getsGuid() {
    return sGuid;
  }

  private static String sGuid = genGuid();

  private static String genGuid() {
    long now = System.currentTimeMillis();
    return String.valueOf(Math.floorMod(now * Math.round(Math.random() * Integer.MAX_VALUE), 10000000000L));
  }
}
