package download.music.free.mp3.tab.app.network;

import java.io.Serializable;

/**
 *Describe：实体基类
 **/
public class BaseEntity<E> implements Serializable {
    /**
     * 是否请求成功
     */
    private boolean success;
    /**
     * 响应码
     */
    private int code;
    /**
     * 信息
     */
    private String message;
    /**
     * 数据
     */
    private E data;


}
