/*
 * Adds a TEXT column named gateway to the BoxInfo model, after calling the base class's
 * runMigration.
 */
package de.zalriza.android.wlanapp.database.migrations;

import de.zalriza.android.wlanapp.database.migrations2.BaseMigration;
import de.zalriza.android.wlanapp.models.BoxInfo;

@SuppressWarnings("unused")
public class BoxInfoGatewayColumns extends BaseMigration<BoxInfo> {

    /**
     * The caller supplies the model class instead of it being fixed here.
     */
    public BoxInfoGatewayColumns(Class<BoxInfo> modelClass) {
        super(modelClass);
    }

    @Override
    public void runMigration() {
        super.runMigration();

        addColumn(com.raizlabs.android.dbflow.sql.SQLiteType.TEXT, "gateway");
    }
}
