package com.qihoo.gamecenter.sdk.login.plugin.launch;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the login plugin's real-name form (260): see SdkModuleStandIn. */
public class LoginLauncher260 extends SdkModuleStandIn {}
