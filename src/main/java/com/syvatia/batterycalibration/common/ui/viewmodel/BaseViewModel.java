package com.syvatia.batterycalibration.common.ui.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.databinding.Observable;
import android.databinding.PropertyChangeRegistry;

/**
 * A ViewModel that layouts can bind to: the bindings register on it as an Observable and redraw
 * when a subclass calls {@link #notifyChange()}.
 */
public class BaseViewModel extends ViewModel implements Observable {

    /**
     * Created on the first listener. While it is null there are no listeners and notifyChange does
     * nothing.
     */
    private transient PropertyChangeRegistry callbacks;

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        // Only the creation of the registry is done under the lock, so it is created once even if
        // two threads register at the same time.
        synchronized (this) {
            if (callbacks == null) {
                callbacks = new PropertyChangeRegistry();
            }
        }
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        synchronized (this) {
            if (callbacks == null) {
                return;
            }
        }
        callbacks.remove(callback);
    }

    /**
     * Tells the bound views that every property of this view model may have changed.
     */
    public void notifyChange() {
        synchronized (this) {
            if (callbacks == null) {
                return;
            }
        }
        // Field id 0 tells every bound expression to read its values again, not just one property.
        callbacks.notifyCallbacks(this, 0, null);
    }
}
