// Stand-in for ShareSDK OnekeyShare ShareContentCustomizeCallback: lets the app change the content for one platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
