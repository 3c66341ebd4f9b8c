// Stand-in for Firebase's encoders FieldDescriptor: a field name with the annotations that describe it (the proto tag).
package com.google.firebase.encoders;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

/**
 * Two descriptors are equal only when they are the same object here, while the real class compares
 * name and properties.
 */
public final class FieldDescriptor {
    private final String name;
    private final Map<Class<?>, Annotation> properties;

    private FieldDescriptor(String name, Map<Class<?>, Annotation> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public String getName() {
        return name;
    }

    public static final class Builder {
        private final String name;
        private final Map<Class<?>, Annotation> properties = new HashMap<>();

        Builder(String name) {
            this.name = name;
        }

        public <T extends Annotation> Builder withProperty(T value) {
            properties.put(value.annotationType(), value);
            return this;
        }

        public FieldDescriptor build() {
            return new FieldDescriptor(name, new HashMap<>(properties));
        }
    }
}
