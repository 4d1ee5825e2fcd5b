package com.obbenia.lertux.asrot;

public class Track {
    /**
     * One track list entry as bound by TrackAdapter; duration holds milliseconds as text.
     */
    public String title;
    public String artwork_url;
    /**
     * The only numeric field; TrackAdapter converts it to text for display.
     */
    public int id;
    public String duration;
    public String track_type;
}
