package de.zalriza.fundamentals.feedback;

import android.databinding.BaseObservable;

import kotlin.reflect.KProperty;

/**
 * Property delegate that holds one value and notifies the owner's bindings under the given
 * binding id when it is set.
 */
public class BindableProperty {

    private final int bindingId;
    private Object value;

    public BindableProperty(Object initialValue, int bindingId) {
        this.value = initialValue;
        this.bindingId = bindingId;
    }

    public Object getValue(Object thisRef, KProperty<?> property) {
        return value;
    }

    public void setValue(Object thisRef, KProperty<?> property, Object value) {
        this.value = value;
        ((BaseObservable) thisRef).notifyPropertyChanged(bindingId);
    }
}
