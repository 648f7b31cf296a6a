/*
 * Pools views so they can be reused: get() takes the oldest pooled view or builds a new one by
 * reflection, and put() accepts only a view that has no parent and is not already pooled.
 */
package cn.tellefen.coresdk.util;

import android.content.Context;
import android.view.View;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * 视图回收池：put() 收回不再显示的视图，get() 优先取回收的视图，没有时新建一个。
 * 用法：new ViewRecycler<ImageView>(context) {}，匿名子类让 T 在运行时可知，
 * 新建时调用 T 的 (Context) 构造方法。
 */
public abstract class ViewRecycler<T extends View> {

    private final Context mContext;
    private final LinkedList<T> mPool = new LinkedList<>();

    public ViewRecycler(Context context) {
        mContext = context;
    }

    public T get() {
        T view = mPool.poll();
        return view != null ? view : create();
    }

    public void put(T view) {
        // A view still attached to a parent is refused. The contains check stops one view from
        // being pooled twice, which would let two get() calls hand out the same instance.
        if (view != null && view.getParent() == null && !mPool.contains(view)) {
            mPool.add(view);
        }
    }

    @SuppressWarnings("unchecked")
    private T create() {
        // Requires a direct subclass that gives a concrete class as the type argument; otherwise
        // this cast or the Class cast below fails.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            return ((Class<T>) type).getConstructor(Context.class).newInstance(mContext);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't create " + type, e);
        }
    }
}
