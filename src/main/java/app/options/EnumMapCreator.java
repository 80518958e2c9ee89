/*
 * Gson InstanceCreator that lets Gson deserialize into an EnumMap, which needs its key class to
 * construct, by returning an empty EnumMap for the stored enum class.
 */
package app.options;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;
import java.util.EnumMap;

public class EnumMapCreator<K extends Enum<K>, V> implements InstanceCreator {
    public final Class<K> enumClass;

    public EnumMapCreator(Class<K> enumClass) {
        this.enumClass = enumClass;
    }

    @Override
    public Object createInstance(Type type) {
        return new EnumMap<>(enumClass);
    }
}
