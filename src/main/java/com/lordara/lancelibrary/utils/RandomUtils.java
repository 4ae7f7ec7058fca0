/*
 * Builds a random ordering of 0 to range-1 by drawing values and rejecting any already taken. Zero
 * is never stored: it gets a slot when it is first drawn, and that slot keeps the array's default
 * 0.
 */
package com.lordara.lancelibrary.utils;

import java.util.Random;

public class RandomUtils {
    private static int[] getRandomNum(int range) {
        Random rand = new Random();
        int temp = 0;
        int Min = 0;
        // Unfilled slots hold 0, so the duplicate check below always sees 0 as taken. A range of 0
        // gives an empty array.
        int[] num = new int[range];
        boolean conti = true;
        boolean State = true;
        boolean unique = false;
        for (int i = 0; i < range; i++) {
            conti = true;
            while (conti) {
                temp = rand.nextInt(range);
                // 第一次取到0时结束本轮，该位保持默认值0
                if (temp == Min && State) {
                    conti = false;
                    State = false;
                }
                // A nonzero draw counts as unique only if no earlier slot holds it. For example,
                // with range 3 the draws 2, 0, 1 give [2, 0, 1].
                for (int x : num) {
                    if (temp == x) {
                        unique = false;
                        break;
                    } else {
                        unique = true;
                    }
                }
                if (unique) {
                    num[i] = temp;
                    break;
                }
            }
        }
        return num;
    }
}
