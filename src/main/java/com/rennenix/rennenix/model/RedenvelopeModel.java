package com.rennenix.rennenix.model;

public class RedenvelopeModel {
    /**
     * Share link of the red envelope and the three texts shown around it.
     */
    public String url, title, summary, content;
}
