package com.obbenia.lertux.asrot;

/**
 * The track API's download, done as FS8936 does it: the body reaches the caller's get_data on the
 * main thread.
 */
public class FS8937 extends FS8936 {

    public interface download_complete extends FS8936.download_complete {
    }

    public FS8937(download_complete caller) {
        super(caller);
    }
}
