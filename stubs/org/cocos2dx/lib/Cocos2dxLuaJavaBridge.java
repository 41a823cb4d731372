package org.cocos2dx.lib;

/**
 * Stand-in for the cocos2d-x Lua bridge: there are no Lua scripts, so each call into Lua is printed.
 */
public class Cocos2dxLuaJavaBridge {

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		System.out.println("Lua " + luaFunctionName + "(\"" + value + "\")");
		return 0;
	}
}
