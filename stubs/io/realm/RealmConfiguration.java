// Stand-in for io.realm.RealmConfiguration: the store file (in the app's files dir) and its classes.
package io.realm;

import io.realm.annotations.RealmModule;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealmConfiguration {
    final File file;
    final List<Class<?>> classes;

    private RealmConfiguration(File file, List<Class<?>> classes) {
        this.file = file;
        this.classes = classes;
    }

    public static class Builder {
        private final File directory = Realm.applicationContext.getFilesDir();
        private String name;
        private final List<Class<?>> classes = new ArrayList<>();

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        // Only one schema version exists, so there is nothing to migrate.
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder modules(Object... modules) {
            for (Object module : modules) {
                Collections.addAll(classes, module.getClass().getAnnotation(RealmModule.class).classes());
            }
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(directory, name), classes);
        }
    }
}
