// Stand-in for io.realm.Realm: each instance loads the configuration's JSON file into memory,
// hands out the stored objects themselves, and writes the file back on commitTransaction.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import io.realm.annotations.PrimaryKey;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {
    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final RealmConfiguration configuration;
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        JsonObject root = new JsonObject();
        if (configuration.file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(configuration.file), StandardCharsets.UTF_8)) {
                root = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        for (Class<?> cls : configuration.classes) {
            List<RealmObject> table = new ArrayList<>();
            if (root.has(cls.getName())) {
                table = gson.fromJson(root.get(cls.getName()), listType(cls));
            }
            for (RealmObject object : table) {
                object.realm = this;
            }
            tables.put(cls, table);
        }
    }

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        // Each call builds a fresh instance that rereads the file, whereas Realm hands back one
        // cached, reference-counted instance per thread and configuration.
        return new Realm(defaultConfiguration);
    }

    /**
     * Does nothing in this stub, whereas Realm releases the instance, and later use of it throws.
     */
    public void close() {
    }

    /**
     * Does nothing in this stub, whereas Realm opens a write transaction, and insert or delete
     * outside one throws there.
     */
    public void beginTransaction() {
    }

    /**
     * Writes every table even when beginTransaction was never called, whereas Realm throws when no
     * transaction is open.
     */
    public void commitTransaction() {
        JsonObject root = new JsonObject();
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
            root.add(table.getKey().getName(), gson.toJsonTree(table.getValue(), listType(table.getKey())));
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(configuration.file), StandardCharsets.UTF_8)) {
            gson.toJson(root, writer);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> cls) {
        return new RealmQuery<>((List<E>) tables.get(cls));
    }

    public void insert(RealmObject object) {
        RealmObject copy = copyFromRealm(object);
        copy.realm = this;
        tables.get(object.getClass()).add(copy);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        Field key = primaryKey(object.getClass());
        Object value = fieldValue(object, key.getName());
        tables.get(object.getClass()).removeIf(stored -> Objects.equals(fieldValue(stored, key.getName()), value));
        E copy = copyFromRealm(object);
        copy.realm = this;
        tables.get(object.getClass()).add(copy);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        return (E) gson.fromJson(gson.toJsonTree(object), object.getClass());
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    void remove(RealmObject object) {
        tables.get(object.getClass()).remove(object);
    }

    static Object fieldValue(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field primaryKey(Class<?> cls) {
        for (Field field : cls.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static Type listType(Class<?> cls) {
        return TypeToken.getParameterized(ArrayList.class, cls).getType();
    }
}
