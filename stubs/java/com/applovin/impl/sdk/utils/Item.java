package com.applovin.impl.sdk.utils;

/**
 * Stand-in for the AppLovin SDK's internals (an ad service): one item (a media file entry) of a video ad.
 */
public class Item
{
}
