/*
 * Drawer labels follow three observables inside the state. setState registers the state at slot 3
 * and sets bit 0x8; executeBindings reads each observable, registers it at its slot so later
 * changes reach onFieldChange, and formats the speed text and picks the track and rotation
 * strings. Each label is recomputed only when its own observable's bit, the state bit or the
 * full-invalidate bit is dirty.
 */
package com.talririo.navigator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableDouble;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talririo.navigator.NavigatorState;
import com.talririo.navigator.R;

/**
 * Binds the drawer's labels to one NavigatorState: the dead reckoning speed (view 1), the track
 * toggle (view 2) and the rotation toggle (view 3). Slots 0..2 watch speed, showTrack and
 * isMapRotating, slot 3 the state; 0x10 means everything is dirty.
 */
public class DrawerBindingImpl extends DrawerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * Starts with all bits set; the constructor's invalidateAll then replaces this with 0x10.
     */
    private long mDirtyFlags = -1L;

    public DrawerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DrawerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local field slots are reserved, matching the three observables and the state
        // registered in executeBindings and setState.
        super(bindingComponent, root, 4);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // There are no included bindings, so only this binding's dirty bits decide.
        return false;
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
        // Registering the state at slot 3 means a whole-object change on it (property id 0) sets
        // bit 0x8 through onFieldChange and rereads all three labels.
        updateRegistration(3, State);
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.talririo.navigator.BR.state);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0..2 are the observables, 3 the state itself; only whole changes (id 0) count.
        if (fieldId == com.talririo.navigator.BR._all && localFieldId >= 0 && localFieldId <= 3) {
            // 1L << localFieldId turns slot 0..3 into bit 0x1, 0x2, 0x4 or 0x8; a speed change in
            // slot 0 sets 0x1, which only the 0x19 mask tests.
            synchronized(this) {
                    mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        // Changes of single properties, or from slots outside 0..3, cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NavigatorState state = mState;
        String speedText = null;
        String showTrackText = null;
        String mapRotationText = null;

        // 0x19 is speed (0x1), state (0x8) and full (0x10): a track toggle sets only 0x2 and
        // leaves the speed text untouched.
        if ((dirtyFlags & 0x19L) != 0) {
            ObservableDouble stateSpeed = null;
            if (state != null) {
                // read state.speed
                stateSpeed = state.getSpeed();
            }
            // Registering here points slot 0 at the current speed observable, or at none when the
            // state is null, so the slot follows whichever state is bound.
            updateRegistration(0, stateSpeed);
            // With no state the speed is shown as 0 through speed_format.
            double stateSpeedGet = 0;
            if (stateSpeed != null) {
                stateSpeedGet = stateSpeed.get();
            }
            // read @string/speed_format
            speedText = mboundView1.getResources().getString(R.string.speed_format, Double.valueOf(stateSpeedGet));
        }
        // 0x1a is track (0x2), state and full.
        if ((dirtyFlags & 0x1aL) != 0) {
            ObservableBoolean stateShowTrack = null;
            if (state != null) {
                // read state.showTrack
                stateShowTrack = state.getShowTrack();
            }
            updateRegistration(1, stateShowTrack);
            // A missing state or observable reads as false, so the label then offers show_track.
            boolean stateShowTrackGet = stateShowTrack != null && stateShowTrack.get();
            // read state.showTrack.get() ? @string/hide_track : @string/show_track
            showTrackText = mboundView2.getResources().getString(stateShowTrackGet ? R.string.hide_track : R.string.show_track);
        }
        // 0x1c is rotation (0x4), state and full; when not rotating the label offers rotate_map,
        // and when rotating north_up.
        if ((dirtyFlags & 0x1cL) != 0) {
            ObservableBoolean stateIsMapRotating = null;
            if (state != null) {
                // read state.isMapRotating
                stateIsMapRotating = state.isMapRotating();
            }
            updateRegistration(2, stateIsMapRotating);
            boolean stateIsMapRotatingGet = stateIsMapRotating != null && stateIsMapRotating.get();
            // read state.isMapRotating.get() ? @string/north_up : @string/rotate_map
            mapRotationText = mboundView3.getResources().getString(stateIsMapRotatingGet ? R.string.north_up : R.string.rotate_map);
        }

        // Text is set in a second pass with the same masks, so a label whose bits are clean keeps
        // its current text.
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, speedText);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, showTrackText);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, mapRotationText);
        }
    }
}
