/*
 * Keeps the views of the main content layout in step with one NavigatorState. setState registers
 * the state, and the constructor and invalidateAll mark everything dirty. Each observable inside
 * the state is registered under a local field id. When one fires, onFieldChange turns that id into
 * one bit of mDirtyFlags and the base class schedules a rebind. executeBindings then takes and
 * clears those bits, reads only the state values whose bits are set, and picks texts, drawables,
 * visibility, alpha and rotation. It writes each result only to the views whose masks match. Every
 * later read and write of mDirtyFlags happens under the object's lock, because change callbacks
 * and the binding pass share it.
 */
package com.talririo.navigator.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableDouble;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.talririo.navigator.Markers;
import com.talririo.navigator.NavigatorState;
import com.talririo.navigator.R;
import com.talririo.navigator.Timer;

import org.mapsforge.core.model.LatLong;

/**
 * The base class supplies the views it exposes (course, depth, goToTarget, location, mapView,
 * temperature, timer and the id-only frames and fields) and holds mState. This class adds the
 * bound views the base class does not expose.
 */
public class ContentMainBindingImpl extends ContentMainBinding {

    /**
     * The layout has no included layouts, so mapBindings gets nothing to resolve for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that are found by resource id rather than by binding tag go into slots 14 to 19 of the
     * bindings array. The tagged views use slots 0 to 13, which is why the array has 20 slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.alarm, 14);
        sViewsWithIds.put(R.id.alarm_blink, 15);
        sViewsWithIds.put(R.id.alarm_text, 16);
        sViewsWithIds.put(R.id.alarm_field, 17);
        sViewsWithIds.put(R.id.sos_field, 18);
        sViewsWithIds.put(R.id.timer_field, 19);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * mboundView10 gets the manual-or-gps text and, while an external location is in use, the
     * strikethrough background. mboundView11 gets that background in the opposite case.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    /**
     * Shows the timer_on or timer_off text, depending on whether the state's timer reports that it
     * is running.
     */
    @NonNull
    private final android.widget.TextView mboundView12;
    /**
     * Shows ic_action_center while the map follows the user and ic_action_center_not otherwise.
     */
    @NonNull
    private final android.widget.ImageView mboundView3;
    /**
     * Shows the formatted target course, or the plain course label when the target course is NaN.
     */
    @NonNull
    private final android.widget.TextView mboundView5;
    /**
     * Shows confirm_sos while a confirmation is pending, otherwise sos_sent or sos.
     */
    @NonNull
    private final android.widget.TextView mboundView9;
    /**
     * Bit 1 << n stands for local field id n (0 to 14, where 13 is the state object itself). Bits
     * 0x8000, 0x10000 and 0x20000 stand for the state's three target properties, and 0x40000 means
     * a full invalidation. The starting value -1L sets every bit until the constructor's
     * invalidateAll replaces it with 0x40000.
     */
    private long mDirtyFlags = -1L;

    public ContentMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills 20 slots: tagged views by their tag
        // index and id-only views by the sViewsWithIds table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ContentMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 15 is the number of local field ids (0 to 14) for which the base class keeps observable
        // registrations. The casts hand over the views it exposes, by their slot in the bindings
        // array.
        super(bindingComponent, root, 15
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (com.talririo.navigator.NavigatorMapView) bindings[1]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[19]
            );
        // mapBindings located these views through their tags. Once the views are held in fields,
        // the tags are cleared.
        this.course.setTag(null);
        this.depth.setTag(null);
        this.goToTarget.setTag(null);
        this.location.setTag(null);
        this.mapView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.temperature.setTag(null);
        this.timer.setTag(null);
        // Links the root view to this binding so the binding can be looked up again from the view.
        setRootTag(root);
        // Marks everything dirty, so the first binding pass fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40000 is part of every mask tested in executeBindings. This single bit
                // therefore makes the next pass recompute every value and write every view.
                mDirtyFlags = 0x40000L;
        }
        // Schedules executeBindings instead of running it right away.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, whether it came from a field change, setState or invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the state variable is known here. Returning false lets the caller see that any other
     * id was not applied.
     */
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
        // Listens to the state object itself under id 13, so its property changes reach
        // onChangeState. This replaces any earlier registration held for that id.
        updateRegistration(13, State);
        this.mState = State;
        synchronized(this) {
            // 0x2000 is in every mask, so a new state makes the next pass re-read all of its
            // observables and re-register listeners on them.
            mDirtyFlags |= 0x2000L;
        }
        // Tells anything observing this binding's state property that the value was replaced.
        notifyPropertyChanged(com.talririo.navigator.BR.state);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration in executeBindings or setState. Each
        // case casts to the type registered under that id, so an id and its type must stay paired
        // in both places. Ids not listed return false.
        switch (localFieldId) {
            case 0 :
                return onChangeStateHasInvalidExternalLocation((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeStateIsMapRotating((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeStateCourse((androidx.databinding.ObservableFloat) object, fieldId);
            case 3 :
                return onChangeStateIsUsingExternalLocation((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeStateTimer((com.talririo.navigator.Timer) object, fieldId);
            case 5 :
                return onChangeStateTargetCourse((androidx.databinding.ObservableFloat) object, fieldId);
            case 6 :
                return onChangeStateIsFollowingUser((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeStateTargetMarker((androidx.databinding.ObservableField<com.talririo.navigator.Markers.MapMarker>) object, fieldId);
            case 8 :
                return onChangeStateSosSent((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeStateSosConfirmPending((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeStateTemperature((androidx.databinding.ObservableDouble) object, fieldId);
            case 11 :
                return onChangeStateManualLocation((androidx.databinding.ObservableField<org.mapsforge.core.model.LatLong>) object, fieldId);
            case 12 :
                return onChangeStateDepth((androidx.databinding.ObservableDouble) object, fieldId);
            case 13 :
                return onChangeState((com.talririo.navigator.NavigatorState) object, fieldId);
            case 14 :
                return onChangeStateLocation((androidx.databinding.ObservableField<org.mapsforge.core.model.LatLong>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStateHasInvalidExternalLocation(androidx.databinding.ObservableBoolean StateHasInvalidExternalLocation, int fieldId) {
        // BR._all means the whole observable changed. Any other id is ignored, and false tells
        // the caller no rebind is needed.
        if (fieldId == com.talririo.navigator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is in mask 0x42006, so a change recomputes only the map rotation.
     */
    private boolean onChangeStateIsMapRotating(androidx.databinding.ObservableBoolean StateIsMapRotating, int fieldId) {
        if (fieldId == com.talririo.navigator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is in mask 0x42004 (course text) and in mask 0x42006 (map rotation, which uses the
     * negated course while the map is rotating). A course change therefore refreshes both.
     */
    private boolean onChangeStateCourse(androidx.databinding.ObservableFloat StateCourse, int fieldId) {
        if (fieldId == com.talririo.navigator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is in mask 0x42008, which rewrites the backgrounds of mboundView10 and mboundView11
     * together.
     */
    private boolean onChangeStateIsUsingExternalLocation(androidx.databinding.ObservableBoolean StateIsUsingExternalLocation, int fieldId) {
        if (fieldId == com.talririo.navigator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 is in mask 0x42010, which refreshes both the on/off text and the timer's own text.
     */
    private boolean onChangeStateTimer(com.talririo.navigator.Timer StateTimer, int fieldId) {
        if (fieldId == com.talririo.navigator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 is in mask 0x42020, which refreshes only the course-with-target text.
     */
    private boolean onChangeStateTargetCourse(androidx.databinding.ObservableFloat StateTargetCourse, int fieldId) {
        if (fieldId == com.talririo.navigator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 is in mask 0x42040, which refreshes only the following-user icon.
     */
    private boolean onChangeStateIsFollowingUser(androidx.databinding.ObservableBoolean StateIsFollowingUser, int fieldId) {
        if (fieldId == com.talririo.navigator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 is in mask 0x42080, which sets only goToTarget's visibility. Its text depends on
     * the bits in 0x7a000 instead.
     */
    private boolean onChangeStateTargetMarker(androidx.databinding.ObservableField<com.talririo.navigator.Markers.MapMarker> StateTargetMarker, int fieldId) {
        if (fieldId == com.talririo.navigator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 shares mask 0x42300 with the confirm-pending bit, so either change rebuilds the
     * SOS text.
     */
    private boolean onChangeStateSosSent(androidx.databinding.ObservableBoolean StateSosSent, int fieldId) {
        if (fieldId == com.talririo.navigator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 is in mask 0x42300. While this flag is true, the SOS text is confirm_sos whatever
     * sosSent holds.
     */
    private boolean onChangeStateSosConfirmPending(androidx.databinding.ObservableBoolean StateSosConfirmPending, int fieldId) {
        if (fieldId == com.talririo.navigator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 is in mask 0x42400, which refreshes only the temperature text.
     */
    private boolean onChangeStateTemperature(androidx.databinding.ObservableDouble StateTemperature, int fieldId) {
        if (fieldId == com.talririo.navigator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 is in mask 0x42800, which refreshes only the manual-or-gps text on mboundView10.
     */
    private boolean onChangeStateManualLocation(androidx.databinding.ObservableField<org.mapsforge.core.model.LatLong> StateManualLocation, int fieldId) {
        if (fieldId == com.talririo.navigator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 is in mask 0x43000, which refreshes only the depth text.
     */
    private boolean onChangeStateDepth(androidx.databinding.ObservableDouble StateDepth, int fieldId) {
        if (fieldId == com.talririo.navigator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * The bearingToTarget, magneticBearingToTarget and distanceToTarget ids map to bits 0x8000,
     * 0x10000 and 0x20000. These bits appear only in mask 0x7a000, so they refresh only the
     * go-to-target text. Ids not listed here, other than BR._all, are ignored.
     */
    private boolean onChangeState(com.talririo.navigator.NavigatorState State, int fieldId) {
        // BR._all on the state sets the same bit as setState, so every value is re-read.
        if (fieldId == com.talririo.navigator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == com.talririo.navigator.BR.bearingToTarget) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == com.talririo.navigator.BR.magneticBearingToTarget) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == com.talririo.navigator.BR.distanceToTarget) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4000 is in mask 0x46000, which refreshes only the location text.
     */
    private boolean onChangeStateLocation(androidx.databinding.ObservableField<org.mapsforge.core.model.LatLong> StateLocation, int fieldId) {
        if (fieldId == com.talririo.navigator.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags in one locked step means a change that lands during the
        // pass sets fresh bits and schedules another pass, instead of being wiped by a later
        // clear.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mState is read once, so the whole pass works on one state object even if setState runs
        // meanwhile.
        NavigatorState state = mState;
        // These defaults stand whenever the state or one of its observables is null: zero numbers,
        // false flags, null texts and drawables.
        String goToTargetText = null;
        int goToTargetVisibility = 0;
        float locationAlpha = 0f;
        boolean stateIsMapRotatingGet = false;
        ObservableFloat stateCourse = null;
        float stateCourseGet = 0f;
        String courseText = null;
        Drawable mboundView10Background = null;
        Drawable mboundView11Background = null;
        String timerStateText = null;
        String stateTimerToString = null;
        float stateTargetCourseGet = 0f;
        boolean stateTargetCourseNaN = false;
        Drawable followingUserDrawable = null;
        boolean stateSosConfirmPendingGet = false;
        double stateTemperatureGet = 0;
        boolean stateTemperatureNaN = false;
        String locationSourceText = null;
        double stateDepthGet = 0;
        boolean stateDepthNaN = false;
        LatLong stateLocationGet = null;
        boolean stateLocationNull = false;

        // 0x7ffff covers bits 0 to 18, every bit a callback or invalidateAll can set. This first
        // phase reads values and records the branch each condition took using bits above 0x40000.
        // Those bits live only in this local copy.
        if ((dirtyFlags & 0x7ffffL) != 0) {
            // 0x7a000 is invalidation, the state bit and the three target-property bits. With a
            // null state, the go_to_format text is built from three zeros.
            if ((dirtyFlags & 0x7a000L) != 0) {
                double bearingToTarget = 0;
                double magneticBearingToTarget = 0;
                double distanceToTarget = 0;
                if (state != null) {
                    // read state.bearingToTarget
                    bearingToTarget = state.getBearingToTarget();
                    // read state.magneticBearingToTarget
                    magneticBearingToTarget = state.getMagneticBearingToTarget();
                    // read state.distanceToTarget
                    distanceToTarget = state.getDistanceToTarget();
                }
                // read @string/go_to_format
                goToTargetText = goToTarget.getResources().getString(R.string.go_to_format, Double.valueOf(bearingToTarget), Double.valueOf(magneticBearingToTarget), Double.valueOf(distanceToTarget));
            }
            // Each block's mask is 0x40000 (invalidation), 0x2000 (new state) and the bits of the
            // observables it reads. For example, 0x42001 adds the invalid-external-location bit
            // 0x1.
            if ((dirtyFlags & 0x42001L) != 0) {
                ObservableBoolean stateHasInvalidExternalLocation = null;
                if (state != null) {
                    // read state.hasInvalidExternalLocation
                    stateHasInvalidExternalLocation = state.getHasInvalidExternalLocation();
                }
                // Points the listener for id 0 at the observable the state holds now, so a
                // replaced observable keeps being tracked.
                updateRegistration(0, stateHasInvalidExternalLocation);

                boolean stateHasInvalidExternalLocationGet = false;
                if (stateHasInvalidExternalLocation != null) {
                    // read state.hasInvalidExternalLocation.get()
                    stateHasInvalidExternalLocationGet = stateHasInvalidExternalLocation.get();
                }
                if ((dirtyFlags & 0x42001L) != 0) {
                    if (stateHasInvalidExternalLocationGet) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                // read state.hasInvalidExternalLocation.get() ? 0.2f : 1.0f
                locationAlpha = stateHasInvalidExternalLocationGet ? 0.2f : 1.0f;
            }
            if ((dirtyFlags & 0x42006L) != 0) {
                ObservableBoolean stateIsMapRotating = null;
                if (state != null) {
                    // read state.isMapRotating
                    stateIsMapRotating = state.isMapRotating();
                }
                updateRegistration(1, stateIsMapRotating);

                if (stateIsMapRotating != null) {
                    // read state.isMapRotating.get()
                    stateIsMapRotatingGet = stateIsMapRotating.get();
                }
                // 0x1000000 marks a rotating map. Only that bit makes the later step read the
                // course and negate it.
                if ((dirtyFlags & 0x42006L) != 0) {
                    if (stateIsMapRotatingGet) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
            }
            if ((dirtyFlags & 0x42004L) != 0) {
                if (state != null) {
                    // read state.course
                    stateCourse = state.getCourse();
                }
                updateRegistration(2, stateCourse);

                if (stateCourse != null) {
                    // read state.course.get()
                    stateCourseGet = stateCourse.get();
                }
                // read @string/course_format
                courseText = this.course.getResources().getString(R.string.course_format, Float.valueOf(stateCourseGet));
            }
            if ((dirtyFlags & 0x42008L) != 0) {
                ObservableBoolean stateIsUsingExternalLocation = null;
                if (state != null) {
                    // read state.isUsingExternalLocation
                    stateIsUsingExternalLocation = state.isUsingExternalLocation();
                }
                updateRegistration(3, stateIsUsingExternalLocation);

                boolean stateIsUsingExternalLocationGet = false;
                if (stateIsUsingExternalLocation != null) {
                    // read state.isUsingExternalLocation.get()
                    stateIsUsingExternalLocationGet = stateIsUsingExternalLocation.get();
                }
                if ((dirtyFlags & 0x42008L) != 0) {
                    if (stateIsUsingExternalLocationGet) {
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000000L;
                    }
                }
                // read state.isUsingExternalLocation.get() ? @drawable/strikethrough : null
                mboundView10Background = stateIsUsingExternalLocationGet ? AppCompatResources.getDrawable(mboundView10.getContext(), R.drawable.strikethrough) : null;
                if ((dirtyFlags & 0x42008L) != 0) {
                    if (!stateIsUsingExternalLocationGet) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
                // read state.isUsingExternalLocation.get() ? null : @drawable/strikethrough
                mboundView11Background = !stateIsUsingExternalLocationGet ? AppCompatResources.getDrawable(mboundView11.getContext(), R.drawable.strikethrough) : null;
            }
            if ((dirtyFlags & 0x42010L) != 0) {
                Timer stateTimer = null;
                if (state != null) {
                    // read state.timer
                    stateTimer = state.getTimer();
                }
                updateRegistration(4, stateTimer);

                boolean stateTimerIsRunning = false;
                if (stateTimer != null) {
                    // read state.timer.isRunning()
                    stateTimerIsRunning = stateTimer.isRunning();
                    // read state.timer.toString()
                    stateTimerToString = stateTimer.toString();
                }
                if ((dirtyFlags & 0x42010L) != 0) {
                    if (stateTimerIsRunning) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                // read state.timer.isRunning() ? @string/timer_on : @string/timer_off
                timerStateText = mboundView12.getResources().getString(stateTimerIsRunning ? R.string.timer_on : R.string.timer_off);
            }
            if ((dirtyFlags & 0x42020L) != 0) {
                ObservableFloat stateTargetCourse = null;
                if (state != null) {
                    // read state.targetCourse
                    stateTargetCourse = state.getTargetCourse();
                }
                updateRegistration(5, stateTargetCourse);

                if (stateTargetCourse != null) {
                    // read state.targetCourse.get()
                    stateTargetCourseGet = stateTargetCourse.get();
                }
                // read Float.isNaN(state.targetCourse.get())
                stateTargetCourseNaN = Float.isNaN(stateTargetCourseGet);
                if ((dirtyFlags & 0x42020L) != 0) {
                    if (stateTargetCourseNaN) {
                            dirtyFlags |= 0x40000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x42040L) != 0) {
                ObservableBoolean stateIsFollowingUser = null;
                if (state != null) {
                    // read state.isFollowingUser
                    stateIsFollowingUser = state.isFollowingUser();
                }
                updateRegistration(6, stateIsFollowingUser);

                boolean stateIsFollowingUserGet = false;
                if (stateIsFollowingUser != null) {
                    // read state.isFollowingUser.get()
                    stateIsFollowingUserGet = stateIsFollowingUser.get();
                }
                if ((dirtyFlags & 0x42040L) != 0) {
                    if (stateIsFollowingUserGet) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }
                // read state.isFollowingUser.get() ? @drawable/ic_action_center : @drawable/ic_action_center_not
                followingUserDrawable = AppCompatResources.getDrawable(mboundView3.getContext(), stateIsFollowingUserGet ? R.drawable.ic_action_center : R.drawable.ic_action_center_not);
            }
            if ((dirtyFlags & 0x42080L) != 0) {
                ObservableField<Markers.MapMarker> stateTargetMarker = null;
                if (state != null) {
                    // read state.targetMarker
                    stateTargetMarker = state.getTargetMarker();
                }
                updateRegistration(7, stateTargetMarker);

                Markers.MapMarker stateTargetMarkerGet = null;
                if (stateTargetMarker != null) {
                    // read state.targetMarker.get()
                    stateTargetMarkerGet = stateTargetMarker.get();
                }
                // read state.targetMarker.get() != null
                boolean stateTargetMarkerNotNull = stateTargetMarkerGet != null;
                if ((dirtyFlags & 0x42080L) != 0) {
                    if (stateTargetMarkerNotNull) {
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000L;
                    }
                }
                // read state.targetMarker.get() != null ? View.VISIBLE : View.INVISIBLE
                goToTargetVisibility = stateTargetMarkerNotNull ? View.VISIBLE : View.INVISIBLE;
            }
            // The sosSent value is not read here. It is read only later, when no confirmation is
            // pending and bit 0x20000000 is set.
            if ((dirtyFlags & 0x42300L) != 0) {
                ObservableBoolean stateSosConfirmPending = null;
                if (state != null) {
                    // read state.sosConfirmPending
                    stateSosConfirmPending = state.getSosConfirmPending();
                }
                updateRegistration(9, stateSosConfirmPending);

                if (stateSosConfirmPending != null) {
                    // read state.sosConfirmPending.get()
                    stateSosConfirmPendingGet = stateSosConfirmPending.get();
                }
                if ((dirtyFlags & 0x42300L) != 0) {
                    if (stateSosConfirmPendingGet) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x42400L) != 0) {
                ObservableDouble stateTemperature = null;
                if (state != null) {
                    // read state.temperature
                    stateTemperature = state.getTemperature();
                }
                updateRegistration(10, stateTemperature);

                if (stateTemperature != null) {
                    // read state.temperature.get()
                    stateTemperatureGet = stateTemperature.get();
                }
                // read Double.isNaN(state.temperature.get())
                stateTemperatureNaN = Double.isNaN(stateTemperatureGet);
                if ((dirtyFlags & 0x42400L) != 0) {
                    if (stateTemperatureNaN) {
                            dirtyFlags |= 0x400000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x42800L) != 0) {
                ObservableField<LatLong> stateManualLocation = null;
                if (state != null) {
                    // read state.manualLocation
                    stateManualLocation = state.getManualLocation();
                }
                updateRegistration(11, stateManualLocation);

                LatLong stateManualLocationGet = null;
                if (stateManualLocation != null) {
                    // read state.manualLocation.get()
                    stateManualLocationGet = stateManualLocation.get();
                }
                // read state.manualLocation.get() != null
                boolean stateManualLocationNotNull = stateManualLocationGet != null;
                if ((dirtyFlags & 0x42800L) != 0) {
                    if (stateManualLocationNotNull) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }
                // read state.manualLocation.get() != null ? @string/manual : @string/gps
                locationSourceText = mboundView10.getResources().getString(stateManualLocationNotNull ? R.string.manual : R.string.gps);
            }
            if ((dirtyFlags & 0x43000L) != 0) {
                ObservableDouble stateDepth = null;
                if (state != null) {
                    // read state.depth
                    stateDepth = state.getDepth();
                }
                updateRegistration(12, stateDepth);

                if (stateDepth != null) {
                    // read state.depth.get()
                    stateDepthGet = stateDepth.get();
                }
                // read Double.isNaN(state.depth.get())
                stateDepthNaN = Double.isNaN(stateDepthGet);
                if ((dirtyFlags & 0x43000L) != 0) {
                    if (stateDepthNaN) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x46000L) != 0) {
                ObservableField<LatLong> stateLocation = null;
                if (state != null) {
                    // read state.location
                    stateLocation = state.getLocation();
                }
                updateRegistration(14, stateLocation);

                if (stateLocation != null) {
                    // read state.location.get()
                    stateLocationGet = stateLocation.get();
                }
                // read state.location.get() == null
                stateLocationNull = stateLocationGet == null;
                if ((dirtyFlags & 0x46000L) != 0) {
                    if (stateLocationNull) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
            }
        }
        // batch finished

        float stateCourseNegative = 0f;
        // Runs only when the map is rotating. It reads the course again under the same id 2
        // registration. For example, a course of 30 gives a rotation of -30.
        if ((dirtyFlags & 0x1000000L) != 0) {
            if (state != null) {
                // read state.course
                stateCourse = state.getCourse();
            }
            updateRegistration(2, stateCourse);

            if (stateCourse != null) {
                // read state.course.get()
                stateCourseGet = stateCourse.get();
            }
            // read -state.course.get()
            stateCourseNegative = -stateCourseGet;
        }
        String temperatureText = null;
        // Set only when the temperature is not NaN. The NaN case gets its text in the next phase.
        if ((dirtyFlags & 0x200000000000L) != 0) {
            // read @string/temperature_format
            temperatureText = this.temperature.getResources().getString(R.string.temperature_format, Double.valueOf(stateTemperatureGet));
        }
        String locationText = null;
        // Runs only for a non-null location, so the zero defaults never reach the text. A null
        // location gets the placeholder instead.
        if ((dirtyFlags & 0x8000000L) != 0) {
            double latitude = 0;
            double longitude = 0;
            if (stateLocationGet != null) {
                // read state.location.get().latitude
                latitude = stateLocationGet.getLatitude();
                // read state.location.get().longitude
                longitude = stateLocationGet.getLongitude();
            }
            // read @string/split_coordinate_format
            locationText = this.location.getResources().getString(R.string.split_coordinate_format, Double.valueOf(latitude), Double.valueOf(longitude));
        }
        String sosText = null;
        // Bit 0x20000000 is set only when no confirmation is pending. sosSent is therefore read
        // and registered under id 8 only then.
        if ((dirtyFlags & 0x20000000L) != 0) {
            ObservableBoolean stateSosSent = null;
            if (state != null) {
                // read state.sosSent
                stateSosSent = state.getSosSent();
            }
            updateRegistration(8, stateSosSent);

            boolean stateSosSentGet = false;
            if (stateSosSent != null) {
                // read state.sosSent.get()
                stateSosSentGet = stateSosSent.get();
            }
            if ((dirtyFlags & 0x20000000L) != 0) {
                if (stateSosSentGet) {
                        dirtyFlags |= 0x10000000000L;
                }
                else {
                        dirtyFlags |= 0x8000000000L;
                }
            }
            // read state.sosSent.get() ? @string/sos_sent : @string/sos
            sosText = mboundView9.getResources().getString(stateSosSentGet ? R.string.sos_sent : R.string.sos);
        }
        String depthText = null;
        // Set only when the depth is not NaN. The NaN case gets the placeholder in the next phase.
        if ((dirtyFlags & 0x2000000L) != 0) {
            // read @string/depth_format
            depthText = this.depth.getResources().getString(R.string.depth_format, Double.valueOf(stateDepthGet));
        }
        String courseWithTargetText = null;
        // Set only when the target course is not NaN.
        if ((dirtyFlags & 0x20000000000L) != 0) {
            // read @string/course_with_target
            courseWithTargetText = mboundView5.getResources().getString(R.string.course_with_target, Float.valueOf(stateTargetCourseGet));
        }
        // batch finished

        float mapViewRotation = 0f;
        // For example, a rotating map with a course of 90 gives -90. A non-rotating map gets 0
        // whatever the course.
        if ((dirtyFlags & 0x42006L) != 0) {
            // read state.isMapRotating.get() ? -state.course.get() : 0
            mapViewRotation = stateIsMapRotatingGet ? stateCourseNegative : 0f;
        }
        // The second phase fills in the texts whose condition chose the placeholder branch, which
        // the formatting steps left null.
        if ((dirtyFlags & 0x43000L) != 0) {
            if (stateDepthNaN) {
                // read @string/placeholder
                depthText = this.depth.getResources().getString(R.string.placeholder);
            }
        }
        if ((dirtyFlags & 0x46000L) != 0) {
            if (stateLocationNull) {
                // read @string/split_coordinate_placeholder
                locationText = this.location.getResources().getString(R.string.split_coordinate_placeholder);
            }
        }
        // A pending confirmation overrides the sos or sos_sent text chosen above.
        if ((dirtyFlags & 0x42300L) != 0) {
            if (stateSosConfirmPendingGet) {
                // read @string/confirm_sos
                sosText = mboundView9.getResources().getString(R.string.confirm_sos);
            }
        }
        // A NaN target course falls back to the plain course label.
        if ((dirtyFlags & 0x42020L) != 0) {
            if (stateTargetCourseNaN) {
                // read @string/course
                courseWithTargetText = mboundView5.getResources().getString(R.string.course);
            }
        }
        // A NaN temperature gets the shared placeholder text.
        if ((dirtyFlags & 0x42400L) != 0) {
            if (stateTemperatureNaN) {
                // read @string/placeholder
                temperatureText = this.temperature.getResources().getString(R.string.placeholder);
            }
        }
        // batch finished

        if ((dirtyFlags & 0x42004L) != 0) {
            // The third phase writes a view only when its own mask is hit, so views whose inputs
            // did not change are left as they are.
            TextViewBindingAdapter.setText(this.course, courseText);
        }
        if ((dirtyFlags & 0x43000L) != 0) {
            TextViewBindingAdapter.setText(this.depth, depthText);
        }
        if ((dirtyFlags & 0x7a000L) != 0) {
            TextViewBindingAdapter.setText(this.goToTarget, goToTargetText);
        }
        if ((dirtyFlags & 0x42080L) != 0) {
            this.goToTarget.setVisibility(goToTargetVisibility);
        }
        // setAlpha and setRotation exist on View only from API level 11, so both writes are
        // guarded.
        if ((dirtyFlags & 0x42001L) != 0) {
            // api target 11
            if (getBuildSdkInt() >= 11) {
                this.location.setAlpha(locationAlpha);
            }
        }
        if ((dirtyFlags & 0x46000L) != 0) {
            TextViewBindingAdapter.setText(this.location, locationText);
        }
        if ((dirtyFlags & 0x42006L) != 0) {
            // api target 11
            if (getBuildSdkInt() >= 11) {
                this.mapView.setRotation(mapViewRotation);
            }
        }
        if ((dirtyFlags & 0x42800L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView10, locationSourceText);
        }
        if ((dirtyFlags & 0x42008L) != 0) {
            // Both backgrounds come from one flag, so they are always written together to keep the
            // strikethrough on exactly one view.
            ViewBindingAdapter.setBackground(this.mboundView10, mboundView10Background);
            ViewBindingAdapter.setBackground(this.mboundView11, mboundView11Background);
        }
        if ((dirtyFlags & 0x42010L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView12, timerStateText);
            // The timer view gets the timer's toString result directly, with no format resource.
            TextViewBindingAdapter.setText(this.timer, stateTimerToString);
        }
        if ((dirtyFlags & 0x42040L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView3, followingUserDrawable);
        }
        if ((dirtyFlags & 0x42020L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, courseWithTargetText);
        }
        if ((dirtyFlags & 0x42300L) != 0) {
            // The text here is confirm_sos, sos_sent or sos, in that order of precedence.
            TextViewBindingAdapter.setText(this.mboundView9, sosText);
        }
        if ((dirtyFlags & 0x42400L) != 0) {
            TextViewBindingAdapter.setText(this.temperature, temperatureText);
        }
    }
}
