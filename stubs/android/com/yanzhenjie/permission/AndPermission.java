// Stand-in for AndPermission 1.x (no served version has the static onRequestPermissionsResult): requests through ActivityCompat and hands the result to the @PermissionYes / @PermissionNo method of the request code.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    public static class Request {
        private final Activity activity;
        private int requestCode;
        private String[] permissions = new String[0];

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /** Asks for the permissions not yet granted; when all are granted already, the @PermissionYes method is called at once. */
        public void send() {
            List<String> notGranted = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    notGranted.add(permission);
                }
            }
            if (notGranted.isEmpty()) {
                callback(activity, PermissionYes.class, requestCode, Arrays.asList(permissions));
            } else {
                ActivityCompat.requestPermissions(activity, notGranted.toArray(new String[0]), requestCode);
            }
        }
    }

    /** Calls o's @PermissionYes(requestCode) method with the granted permissions, or its @PermissionNo(requestCode) method with the denied ones. */
    public static void onRequestPermissionsResult(Object o, int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback(o, PermissionYes.class, requestCode, granted);
        } else {
            callback(o, PermissionNo.class, requestCode, denied);
        }
    }

    private static void callback(Object o, Class<? extends Annotation> type, int requestCode, List<String> permissions) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Annotation a = method.getAnnotation(type);
                if (a != null && requestCode == (a instanceof PermissionYes ? ((PermissionYes) a).value() : ((PermissionNo) a).value())) {
                    try {
                        method.setAccessible(true);
                        method.invoke(o, permissions);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
