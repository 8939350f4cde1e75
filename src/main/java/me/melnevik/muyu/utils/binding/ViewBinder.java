/*
 * Fills @Bind fields by reflection, walking from the target's class through its superclasses, so
 * fields declared in a base activity are set as well, and stopping before Object.
 */
package me.melnevik.muyu.utils.binding;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Sets every @Bind field of target, up to the base class, to root.findViewById(id).
 */
public class ViewBinder {
    public static void bind(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Bind bind = field.getAnnotation(Bind.class);
                if (bind == null) continue;
                try {
                    // Allows private fields to be written.
                    field.setAccessible(true);
                    // An id absent from root leaves the field null rather than failing.
                    field.set(target, root.findViewById(bind.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
