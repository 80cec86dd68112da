/*
 * Abstract binding for the main layout that exposes the drawer layout and the included drawer's
 * binding, and keeps the NavigatorState that subclasses store through setState; getState returns
 * it, or null before any state is set.
 */
package com.talririo.navigator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.talririo.navigator.NavigatorState;

/**
 * Base of the activity_main binding: the drawer layout, the included drawer, and the bound state.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final DrawerBinding drawerView;

  /**
   * Marked bindable so a notifyPropertyChanged for state reaches this binding's listeners.
   */
  @Bindable
  protected NavigatorState mState;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawerLayout, DrawerBinding drawerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.drawerView = drawerView;
  }

  public abstract void setState(@Nullable NavigatorState state);

  @Nullable
  public NavigatorState getState() {
    return mState;
  }
}
