/*
 * An empty subclass of JCommonService; all of its behavior comes from the JPush library.
 */
package com.talribex.swingers.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
