// Stand-in for PictureSelector's rxbus2 @Subscribe annotation. The app puts it on its EventBus
// onEvent methods only as a marker; EventBus 2.4 finds those methods by name.
package com.luck.picture.lib.rxbus2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
}
