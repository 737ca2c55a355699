package core;

import java.lang.reflect.Field;

/**
 * Reads and writes a declared field of a class by name, for the framework's hooks into Android
 * internals (ActivityThread, ContextImpl). A class or field that is not there reads as null and
 * writes nothing.
 */
public class ReflectionHelper {
    private Field field;

    public ReflectionHelper(String className, String fieldName) {
        field = find(className, fieldName);
    }

    public Object get(Object obj) {
        try {
            return field == null || obj == null ? null : field.get(obj);
        } catch (Exception e) {
            return null;
        }
    }

    public static void set(String className, String fieldName, Object obj, Object value) {
        Field field = find(className, fieldName);
        try {
            if (field != null && obj != null) {
                field.set(obj, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Field find(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field;
        } catch (Exception e) {
            return null;
        }
    }
}
