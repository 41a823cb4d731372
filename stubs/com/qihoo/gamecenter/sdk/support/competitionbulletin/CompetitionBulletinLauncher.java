package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import com.qihoo.gamecenter.sdk.support.SdkModuleStandIn;

/** Stand-in for the 360 SDK module: the competition bulletin screen (2072): see SdkModuleStandIn. */
public class CompetitionBulletinLauncher extends SdkModuleStandIn {}
