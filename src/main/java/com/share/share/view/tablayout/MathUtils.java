package com.share.share.view.tablayout;

/**
 * 数据计算的工具类
 * 
 * 
 */
/* package */class MathUtils {
	/**
	 * 将数值限制在 [low, high] 范围内
	 */
	static float constrain(float amount, float low, float high) {
		// When low exceeds high, the result is always low or high, never amount.
		return amount < low ? low : (amount > high ? high : amount);
	}

	/**
	 * 将数值限制在 [low, high] 范围内
	 */
	static int constrain(int amount, int low, int high) {
		return amount < low ? low : (amount > high ? high : amount);
	}
}
