// Stand-in for DBFlow 3.1 (not served): ITransaction, work run inside a database transaction.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface ITransaction {
    /** execute */
    void execute(DatabaseWrapper database);
}
