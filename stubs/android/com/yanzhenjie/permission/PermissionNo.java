// Stand-in for AndPermission 1.x (not served with the static onRequestPermissionsResult): marks the method called with the denied permissions of a request code.
package com.yanzhenjie.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionNo {
    int value();
}
