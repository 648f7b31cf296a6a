/*
 * Binds one FPBillDetail to the invoice-detail layout, copying its fields into eight text views.
 * Construction maps the inflated view tree into a 14-slot array, keeps the views by index and
 * schedules a first full bind. setDetail() (or setVariable with id 1) stores the object, marks it
 * dirty and asks for a rebind, and executeBindings() later reads the getters and writes the texts.
 * The static inflate() and bind() methods build an instance from the layout or from an already
 * inflated view.
 */
package cn.tellefen.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tellefen.app.R;
import cn.tellefen.app.entity.pay.FPBillDetail;
import cn.tellefen.app.widget.LoadStateView;

public class ActivityDetailFapiaoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Views that carry no bound expression but are still exposed get fixed slots 9 to 13 in
        // the bindings array, looked up by resource id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_top, 9);
        sViewsWithIds.put(R.id.ibtn_reback, 10);
        sViewsWithIds.put(R.id.txt_look, 11);
        sViewsWithIds.put(R.id.txt_commit, 12);
        sViewsWithIds.put(R.id.load_state_view, 13);
    }

    // views
    @NonNull
    public final android.widget.ImageButton ibtnReback;
    @NonNull
    public final android.widget.RelativeLayout layoutTop;
    @NonNull
    public final LoadStateView loadStateView;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    public final android.widget.TextView txtCommit;
    @NonNull
    public final android.widget.TextView txtLook;
    @NonNull
    public final android.widget.TextView txtMoney;
    @NonNull
    public final android.widget.TextView txtTime;
    // variables
    @Nullable
    private FPBillDetail mDetail;

    public ActivityDetailFapiaoBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots 0 to 8 come from the views tagged in the layout and slots 9 to 13 from
        // sViewsWithIds, which gives the total of 14 slots.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.ibtnReback = (android.widget.ImageButton) bindings[10];
        this.layoutTop = (android.widget.RelativeLayout) bindings[9];
        this.loadStateView = (LoadStateView) bindings[13];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.txtCommit = (android.widget.TextView) bindings[12];
        this.txtLook = (android.widget.TextView) bindings[11];
        this.txtMoney = (android.widget.TextView) bindings[8];
        this.txtMoney.setTag(null);
        this.txtTime = (android.widget.TextView) bindings[3];
        this.txtTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs, which also replaces the all-ones starting value: flag
                // 0x2 alone makes every text be rewritten, since executeBindings tests the 0x3
                // mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, from setDetail or invalidateAll, means executeBindings still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is known; any other id is ignored and reported by returning false,
        // and an object of the wrong type for id 1 fails the cast.
        if (1 == variableId) {
            setDetail((FPBillDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDetail(@Nullable FPBillDetail Detail) {
        this.mDetail = Detail;
        synchronized (this) {
            // Flag 0x1 marks Detail as changed; it is set under the same lock that executeBindings
            // uses to read and clear the flags.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners of id 1, then schedules executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public FPBillDetail getDetail() {
        return mDetail;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared together, so a setDetail arriving during this pass sets
        // a fresh flag and leads to another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String detailApplyDate = null;
        java.lang.String detailMoneyTxtMoneyAndroidStringYuan = null;
        java.lang.String detailStatusName = null;
        java.lang.String detailInvoiceTitle = null;
        java.lang.String detailEmail = null;
        java.lang.String detailCreateTime = null;
        FPBillDetail detail = mDetail;
        java.lang.String detailContent = null;
        java.lang.String detailInvoiceNumber = null;
        java.lang.String detailMoney = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With no detail set, the field strings below stay null before they are written to
                // the views.
                if (detail != null) {
                    // read Detail.apply_date
                    detailApplyDate = detail.getApply_date();
                    // read Detail.status_name
                    detailStatusName = detail.getStatus_name();
                    // read Detail.invoice_title
                    detailInvoiceTitle = detail.getInvoice_title();
                    // read Detail.email
                    detailEmail = detail.getEmail();
                    // read Detail.create_time
                    detailCreateTime = detail.getCreate_time();
                    // read Detail.content
                    detailContent = detail.getContent();
                    // read Detail.invoice_number
                    detailInvoiceNumber = detail.getInvoice_number();
                    // read Detail.money
                    detailMoney = detail.getMoney();
                }
            // Appends the R.string.yuan text to the raw money value; e.g. money "12.50" becomes
            // "12.50" followed by that resource text.
            detailMoneyTxtMoneyAndroidStringYuan = (detailMoney) + (txtMoney.getResources().getString(R.string.yuan));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All eight views are written when either flag is set; txtTime receives the email and
            // mboundView2 the creation time.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, detailStatusName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, detailCreateTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, detailApplyDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, detailInvoiceTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, detailInvoiceNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, detailContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtMoney, detailMoneyTxtMoneyAndroidStringYuan);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtTime, detailEmail);
        }
    }

    @NonNull
    public static ActivityDetailFapiaoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDetailFapiaoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflation with a parent goes through DataBindingUtil, which creates the binding for the
        // layout's root.
        return DataBindingUtil.<ActivityDetailFapiaoBinding>inflate(inflater, R.layout.activity_detail_fapiao, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityDetailFapiaoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDetailFapiaoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then hands the view to bind() for the
        // tag check.
        return bind(inflater.inflate(R.layout.activity_detail_fapiao, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityDetailFapiaoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDetailFapiaoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root view carrying this layout's tag is accepted; any other view, or one with no
        // tag, throws.
        if (!"layout/activity_detail_fapiao_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDetailFapiaoBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Detail
        flag 1 (0x2L): null
    flag mapping end*/
}
