/*
 * Factory that builds each object reflectively through the class's no-argument constructor,
 * returning a fresh instance on every create call.
 */
package image.zoom;

import androidx.annotation.NonNull;

public class ClassFactory<T> implements Factory<T> {

    public Class<? extends T> type;

    public ClassFactory(@NonNull Class<? extends T> type) {
        this.type = type;
    }

    @Override
    public T create() throws IllegalAccessException, InstantiationException {
        return type.newInstance();
    }

}
