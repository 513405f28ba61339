package com.evrovan.groupwenwen.http;

/**
 * 服务器环境：1 正式环境，2 测试环境，其他值为预发布环境。
 * 新版只有一个服务器地址（ApiHost 从设置读取），所以这里固定是正式环境，兴趣页不显示环境标签。
 */
public class EnvConfig {
    public static int serverType = 1;
}
