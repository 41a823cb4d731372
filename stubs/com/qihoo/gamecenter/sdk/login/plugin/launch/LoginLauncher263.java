package com.qihoo.gamecenter.sdk.login.plugin.launch;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the login plugin's web page launcher (263): see SdkModuleStandIn. */
public class LoginLauncher263 extends SdkModuleStandIn {}
