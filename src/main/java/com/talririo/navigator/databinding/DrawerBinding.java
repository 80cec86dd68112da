/*
 * Abstract binding for the drawer layout with no views exposed by id; it keeps only the
 * NavigatorState that subclasses store through setState, which ActivityMainBindingImpl passes
 * down.
 */
package com.talririo.navigator.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.talririo.navigator.NavigatorState;

/**
 * Base of the drawer binding: the bound state.
 */
public abstract class DrawerBinding extends ViewDataBinding {
  @Bindable
  protected NavigatorState mState;

  protected DrawerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setState(@Nullable NavigatorState state);
}
