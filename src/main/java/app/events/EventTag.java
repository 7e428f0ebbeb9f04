/*
 * Event payload for EventBus pairing an integer tag with a deduplicated set of keys; a null key
 * array leaves the set empty.
 */
package app.events;

import java.util.HashSet;
import java.util.Set;

/**
 * EventBus事件传递对象；
 * 1、设置不同的事件标签用于区分唯一事件；
 * 2、设置传值的key用于取值；
 */
public class EventTag {
    public final int                  tag;
    public final Set<String /* key */> keys = new HashSet<>();

    public EventTag(final int aTag, final String... aKeys) {
        tag = aTag;

        if (aKeys != null) {
            for (final String key : aKeys) {
                keys.add(key);
            }
        }
    }

    public int getTag() {
        return tag;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("tag:");
        builder.append(tag);
        builder.append(", keys:");

        // HashSet order applies, so tag 3 with keys a and b prints tag:3, keys:a、b or b、a.
        for (final String key : keys) {
            builder.append(key);
            builder.append('、');
        }

        // Removes only the trailing separator; with no keys the text ends at keys:.
        if (!keys.isEmpty()) {
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }
}
