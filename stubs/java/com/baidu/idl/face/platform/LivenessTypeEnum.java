// Stand-in for Baidu face liveness LivenessTypeEnum: the liveness actions the app asks for.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye,
    HeadLeftOrRight
}
