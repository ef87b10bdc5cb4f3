// Stand-in for DBFlow 3.1 (not served): BaseModel; each call goes to the model's registered adapter.
package com.raizlabs.android.dbflow.f;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.f.c.g;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class b_2 implements h {
    private i adapter() {
        return FlowManager.h(getClass());
    }

    public void save() {
        adapter().save(this);
    }

    public void save(g wrapper) {
        adapter().save(this, wrapper);
    }

    public void update(g wrapper) {
        adapter().update(this, wrapper);
    }

    public void delete() {
        adapter().delete(this);
    }

    public void delete(g wrapper) {
        adapter().delete(this, wrapper);
    }
}
