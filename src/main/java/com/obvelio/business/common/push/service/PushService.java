/*
 * Subclass of JPush's JCommonService that adds no behaviour of its own.
 */
package com.obvelio.business.common.push.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
