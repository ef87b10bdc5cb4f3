// Stand-in for DBFlow 3.1 (not served): BaseModel; each call goes to the model's registered adapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BaseModel implements Model {
    private ModelAdapter adapter() {
        return FlowManager.getModelAdapter(getClass());
    }

    // Writes here notify no observers; DBFlow sends a model-change notification after each.
    public void save() {
        adapter().save(this);
    }

    public void save(DatabaseWrapper wrapper) {
        adapter().save(this, wrapper);
    }

    public void update(DatabaseWrapper wrapper) {
        adapter().update(this, wrapper);
    }

    public void delete() {
        adapter().delete(this);
    }

    public void delete(DatabaseWrapper wrapper) {
        adapter().delete(this, wrapper);
    }
}
