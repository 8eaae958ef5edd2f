/*
 * start seeds a builder with the prefix, and append adds one value and returns the whole text so
 * far.
 */
package app.shared.text.builder;

/**
 * 拼接提示文字：start 开头，append 接上内容并成文
 */
public class MessageBuilder {
    public static StringBuilder start(String prefix) {
        return new StringBuilder(prefix);
    }

    public static String append(Object value, StringBuilder builder) {
        return builder.append(value).toString();
    }
}
