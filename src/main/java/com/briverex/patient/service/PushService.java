/*
 * An empty subclass of JPush's JCommonService, registered under the app's own package.
 */
package com.briverex.patient.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
