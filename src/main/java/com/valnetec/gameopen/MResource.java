package com.valnetec.gameopen;

import android.content.Context;

/**
 * Looks resources and classes up by name, so that the splash names them as strings.
 */
public class MResource {

    /** The id of the resource of that type and name in the app's package, 0 when there is none. */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static Class<?> getClassByName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no class " + className, e);
        }
    }
}
