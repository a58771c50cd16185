/*
 * Subclasses JCommonService and adds nothing; all its behavior is inherited.
 */
package com.rentetor.hhnc.service;

import cn.jpush.android.service.JCommonService;

public class XService extends JCommonService {
}
