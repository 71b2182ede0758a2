/*
 * Holds one audio source URL, filled by Gson from the audios lookup's JSON array.
 */
package com.test.example;

import java.io.Serializable;

/**
 * One audio source of a video or sound page, as the audio lookup returns it.
 */
public class YTAudioBean implements Serializable {
    public String url;
}
