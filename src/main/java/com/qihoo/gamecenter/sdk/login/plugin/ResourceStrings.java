package com.qihoo.gamecenter.sdk.login.plugin;

/**
 * 登录插件的提示文字
 */
public class ResourceStrings {

	public enum ResourceKey {
		reg_name_used("用户名已被注册"),
		reg_name_vacant("用户名不能为空"),
		reg_name_invalid("用户名包含非法字符"),
		reg_name_too_long("用户名过长"),
		reg_mail_format("邮箱格式不正确"),
		reg_account_vacant("帐号不能为空"),
		reg_account_type("帐号类型错误"),
		reg_account_length("帐号长度不正确"),
		reg_account_invalid("帐号包含非法字符"),
		reg_account_used("帐号已被注册"),
		reg_pwd_invalid("密码格式不正确"),
		reg_req_source("请求来源错误"),
		reg_encryption_invalid("加密参数错误"),
		reg_mid_invalid("机器码错误"),
		reg_verify_need("请输入验证码"),
		reg_verify_error("验证码错误"),
		io_exception("网络异常，请稍后重试"),
		network_not_connected("网络未连接，请检查网络设置");

		private final String text;

		ResourceKey(String text) {
			this.text = text;
		}
	}

	public static String getString(ResourceKey key) {
		return key.text;
	}
}
