package com.ed.utils;

public class QihooUserInfo {
}
