/*
 * Owns no expressions of its own: setState marks bit 0x1 and requests a rebind, and
 * executeBindings then passes the state to both child bindings and runs their bindings.
 * invalidateAll and hasPendingBindings also cover the children.
 */
package com.talririo.navigator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talririo.navigator.R;

/**
 * Binds activity_main to one NavigatorState by handing it on to the two included layouts,
 * content_main (slot 1) and drawer (slot 2).
 */
public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: 0 is the root drawer layout, and 1 and 2 hold the included layouts, whose
        // bindings mapBindings places in the bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"content_main", "drawer"},
            new int[] {1, 2},
            new int[] {R.layout.content_main, R.layout.drawer});
        sViewsWithIds = null;
    }
    // views
    @Nullable
    private final com.talririo.navigator.databinding.ContentMainBinding mboundView0;
    // 0x1 is a new state, 0x2 means everything is dirty.
    private long mDirtyFlags = -1L;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (com.talririo.navigator.databinding.DrawerBinding) bindings[2]
            );
        this.drawerLayout.setTag(null);
        this.mboundView0 = (com.talririo.navigator.databinding.ContentMainBinding) bindings[1];
        setContainedBinding(this.mboundView0);
        setContainedBinding(this.drawerView);
        setRootTag(root);
        // invalidateAll sets the flags to 0x2, so the first executeBindings passes the current
        // state, possibly null, to both children.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Children are invalidated too, since their own expressions depend on the state they
        // receive from here.
        mboundView0.invalidateAll();
        drawerView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child counts as pending here, even when this binding has no dirty
        // bits.
        return mboundView0.hasPendingBindings() || drawerView.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.talririo.navigator.BR.state == variableId) {
            setState((com.talririo.navigator.NavigatorState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable com.talririo.navigator.NavigatorState State) {
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.talririo.navigator.BR.state);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered at any slot, so no field change ever marks this binding
        // dirty; changes inside the state are tracked by the children.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talririo.navigator.NavigatorState state = mState;

        // 0x3 covers a new state (0x1) and a full invalidation (0x2); only then are the children
        // given the state, but their pending bindings are executed on every pass.
        if ((dirtyFlags & 0x3L) != 0) {
            mboundView0.setState(state);
            drawerView.setState(state);
        }
        executeBindingsOn(mboundView0);
        executeBindingsOn(drawerView);
    }
}
