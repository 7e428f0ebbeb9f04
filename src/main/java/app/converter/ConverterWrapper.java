package app.converter;

import c.c.b.n;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the given i.a_2 in delegate and gives each wrapper its own n. The logger writes under the
 * name "CustomConvertersFactory".
 */
public final class ConverterWrapper extends i.a_2 {

    public static Logger logger = LoggerFactory.getLogger("CustomConvertersFactory");

    public final n helper;

    /**
     * 原始的 i.a_2 实例.
     */
    public final i.a_2 delegate;

    /**
     * 包裹原始的 i.a_2 实例.
     *
     * @param delegate 原始的 i.a_2 实例
     */
    public ConverterWrapper(final i.a_2 delegate) {
        super();

        this.helper = new n();
        this.delegate = delegate;
    }

    /**
     * 包裹原始的 i.a_2 实例.
     *
     * @param delegate 原始的 i.a_2 实例
     * @return 包裹原始的 i.a_2 实例
     */
    public static ConverterWrapper wrap(final i.a_2 delegate) {
        // Same as calling the constructor. delegate is stored without a null check.
        return new ConverterWrapper(delegate);
    }
}
