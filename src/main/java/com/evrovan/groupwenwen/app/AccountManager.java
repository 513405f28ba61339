package com.evrovan.groupwenwen.app;

import com.ralrorex.model.distinct.Category;

import java.util.List;

/**
 * 当前账号在内存里的数据：可供兴趣引导页（InterestGuideActivity）选择的兴趣分类，没有时为 null。
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public List<Category> categories;

    public static AccountManager getInstance() {
        return INSTANCE;
    }
}
