/*
 * Binds the image preview layout: a RelativeLayout root holding a ViewPager and a count TextView.
 * The constructor maps the three views into slots and exposes the pager and text view as fields.
 * The layout has no variables or expressions, so setVariable accepts nothing, onFieldChange never
 * asks for a rebind, and executeBindings only clears the dirty flag that invalidateAll sets.
 */
package cn.tellefen.app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.tellefen.app.R;

public class ActivityImagePreviewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Nothing is bound by expression, so slot 0 is the root and the views with an id follow.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vp_image, 1);
        sViewsWithIds.put(R.id.tv_count, 2);
    }

    // views
    @NonNull
    public final android.widget.TextView tvCount;
    @NonNull
    public final android.support.v4.view.ViewPager vpImage;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityImagePreviewBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 3 is the slot count, the root plus two id views; the indices must match
        // sViewsWithIds, or the casts below pick the wrong views and fail.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.tvCount = (android.widget.TextView) bindings[2];
        this.vpImage = (android.support.v4.view.ViewPager) bindings[1];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // One bit is enough because flag 0 is the layout's only flag.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from invalidateAll until executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions: the pass only clears the flags.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
