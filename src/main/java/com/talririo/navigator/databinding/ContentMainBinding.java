/*
 * Abstract binding for the content layout, holding a final reference to each of its thirteen views
 * with ids and the bound NavigatorState, which subclasses store through setState.
 */
package com.talririo.navigator.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.talririo.navigator.NavigatorMapView;
import com.talririo.navigator.NavigatorState;

/**
 * Base of the content_main binding: the views with ids, in the order ContentMainBindingImpl passes
 * them, and the bound state.
 */
public abstract class ContentMainBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout alarm;

  @NonNull
  public final FrameLayout alarmBlink;

  @NonNull
  public final LinearLayout alarmField;

  @NonNull
  public final TextView alarmText;

  @NonNull
  public final TextView course;

  @NonNull
  public final TextView depth;

  @NonNull
  public final TextView goToTarget;

  @NonNull
  public final TextView location;

  /**
   * Typed as NavigatorMapView, so users of this binding get the app's map view without a cast.
   */
  @NonNull
  public final NavigatorMapView mapView;

  @NonNull
  public final LinearLayout sosField;

  @NonNull
  public final TextView temperature;

  @NonNull
  public final TextView timer;

  @NonNull
  public final LinearLayout timerField;

  /**
   * Bindable, so listeners of this binding hear of a new state.
   */
  @Bindable
  protected NavigatorState mState;

  /**
   * Views are taken in parameter order, which runs alphabetically by field name; a subclass
   * passing them in another order would silently swap views of the same type, such as the seven
   * TextViews.
   */
  protected ContentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout alarm, FrameLayout alarmBlink, LinearLayout alarmField, TextView alarmText,
      TextView course, TextView depth, TextView goToTarget, TextView location,
      NavigatorMapView mapView, LinearLayout sosField, TextView temperature, TextView timer,
      LinearLayout timerField) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarm = alarm;
    this.alarmBlink = alarmBlink;
    this.alarmField = alarmField;
    this.alarmText = alarmText;
    this.course = course;
    this.depth = depth;
    this.goToTarget = goToTarget;
    this.location = location;
    this.mapView = mapView;
    this.sosField = sosField;
    this.temperature = temperature;
    this.timer = timer;
    this.timerField = timerField;
  }

  public abstract void setState(@Nullable NavigatorState state);
}
