package com.galtefen.basemoudle.adutil.manager;

import java.util.Random;

/**
 * 按权重选广告平台时用的随机数
 */
public class RandomUtil {

    private static Random random = new Random();

    /**
     * 返回 1~n 之间（含 1 和 n）均匀分布的随机整数
     */
    public static int getRandom(int n) {
        return random.nextInt(n) + 1;
    }
}
