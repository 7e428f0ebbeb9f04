/*
 * Creates T instances; implementations may fail with reflection exceptions.
 */
package image.zoom;

public interface Factory<T> {
    T create() throws IllegalAccessException, InstantiationException;
}
