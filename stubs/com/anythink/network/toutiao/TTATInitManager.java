// Stand-in for the AnyThink (TopOn) ad SDK's Toutiao adapter settings.
package com.anythink.network.toutiao;

public class TTATInitManager {
    private static final TTATInitManager instance = new TTATInitManager();

    boolean openDirectDownload;

    public static TTATInitManager getInstance() {
        return instance;
    }

    public void setIsOpenDirectDownload(boolean openDirectDownload) {
        this.openDirectDownload = openDirectDownload;
    }
}
