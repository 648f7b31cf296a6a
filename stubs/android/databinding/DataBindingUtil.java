// Stand-in for the data-binding runtime's DataBindingUtil. The build's generated mapper from layout
// to binding class is replaced by the naming rule it follows: layout res/layout/dialog_reserve.xml
// binds to <app package>.databinding.DialogReserveBinding, made with its
// (DataBindingComponent, View) constructor. As with the generated mapper, the root view must carry
// the tag "layout/<layout name>_0".
package android.databinding;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class DataBindingUtil {

    /** The app sets no default component (it has no instance binding adapters). */
    private static final DataBindingComponent sDefaultComponent = null;

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bind(sDefaultComponent, content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent bindingComponent) {
        int startChildren = attachToParent && parent != null ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) {
            // inflate() returned the parent: the layout's root is the first child it added
            view = parent.getChildAt(startChildren);
        }
        return bind(bindingComponent, view, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        Resources res = root.getResources();
        String layoutName = res.getResourceEntryName(layoutId);
        Object tag = root.getTag();
        if (!("layout/" + layoutName + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + layoutName + " is invalid. Received: " + tag);
        }
        String className = res.getResourcePackageName(layoutId) + ".databinding." + toClassName(layoutName) + "Binding";
        try {
            Class<?> bindingClass = Class.forName(className, true, root.getContext().getClassLoader());
            Constructor<?> constructor = bindingClass.getConstructor(DataBindingComponent.class, View.class);
            return (T) constructor.newInstance(bindingComponent, root);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no binding class " + className + " for layout " + layoutName, e);
        }
    }

    /** activity_detail_fapiao -> ActivityDetailFapiao */
    private static String toClassName(String layoutName) {
        StringBuilder sb = new StringBuilder();
        boolean upper = true;
        for (char c : layoutName.toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }
}
