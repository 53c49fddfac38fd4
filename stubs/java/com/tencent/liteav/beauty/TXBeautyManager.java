// Stand-in for Tencent LiteAV TXBeautyManager: takes the beauty settings (the stand-in's video is a placeholder, so nothing is filtered).
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    public void setBeautyStyle(int beautyStyle) {
    }

    public void setBeautyLevel(float beautyLevel) {
    }
}
