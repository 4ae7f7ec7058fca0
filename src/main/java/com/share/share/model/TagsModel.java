/*
 * Holds a raw tag string, plus a static splitter that turns such a string into a set.
 */
package com.share.share.model;

import java.util.HashSet;
import java.util.Set;

/*推送标签，tags为逗号分隔的标签串*/
public class TagsModel {
    private String tags;

    public String getTags() {
        return tags;
    }

    /*把标签串拆成集合*/
    public static Set<String> getSetByKey(String key) {
        Set<String> set = new HashSet<>();
        if (key == null) {
            return set;
        }
        // Example: " a, ,b,a" yields {a, b}: each piece is trimmed, blanks are dropped, duplicates
        // merge in the set, and order is not kept.
        for (String tag : key.split(",")) {
            if (!tag.trim().isEmpty()) {
                set.add(tag.trim());
            }
        }
        return set;
    }
}
