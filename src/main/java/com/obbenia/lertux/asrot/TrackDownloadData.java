package com.obbenia.lertux.asrot;

/**
 * The track API's download, done as DownloadData does it: the body reaches the caller's get_data
 * on the main thread.
 */
public class TrackDownloadData extends DownloadData {

    /**
     * Adds nothing, so an implementer also satisfies DownloadData's callback and receives
     * get_data.
     */
    public interface download_complete extends DownloadData.download_complete {
    }

    public TrackDownloadData(download_complete caller) {
        super(caller);
    }
}
