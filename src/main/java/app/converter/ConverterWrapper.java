package app.converter;

import com.google.gson.Gson;


import retrofit2.Converter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the given Converter.Factory in delegate and gives each wrapper its own Gson. The logger writes under the
 * name "CustomConvertersFactory".
 */
public final class ConverterWrapper extends Converter.Factory {

    public static Logger logger = LoggerFactory.getLogger("CustomConvertersFactory");

    public final Gson helper;

    /**
     * 原始的 Converter.Factory 实例.
     */
    public final Converter.Factory delegate;

    /**
     * 包裹原始的 Converter.Factory 实例.
     *
     * @param delegate 原始的 Converter.Factory 实例
     */
    public ConverterWrapper(final Converter.Factory delegate) {
        super();

        this.helper = new Gson();
        this.delegate = delegate;
    }

    /**
     * 包裹原始的 Converter.Factory 实例.
     *
     * @param delegate 原始的 Converter.Factory 实例
     * @return 包裹原始的 Converter.Factory 实例
     */
    public static ConverterWrapper wrap(final Converter.Factory delegate) {
        // Same as calling the constructor. delegate is stored without a null check.
        return new ConverterWrapper(delegate);
    }
}
