// Stand-in for Umeng's share board click callback (closed share SDK).
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {

    void onclick(SnsPlatform platform, SHARE_MEDIA media);
}
