package com.rennenix.rennenix.util;

/**
 * What a share sends: a web page with title, description and a thumbnail taken from thumbResId
 * (a drawable) or else from imageUrl.
 */
public class ShareContent {
    public String title;
    public String description;
    public String webpageUrl;
    public String imageUrl;
    public int thumbResId;
}
