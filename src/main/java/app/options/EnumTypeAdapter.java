package app.options;

/**
 * The EnumMap instance creator under the name the options' Gson setup uses.
 */
public class EnumTypeAdapter<K extends Enum<K>, V> extends EnumMapCreator<K, V> {

    public EnumTypeAdapter(Class<K> enumClass) {
        super(enumClass);
    }
}
