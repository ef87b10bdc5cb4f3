/*
 * Writes single DBFlow models to the database registered under WlanDatabase and ignores null
 * models. update and save each run one model call inside a transaction on that database. insert
 * builds a one-item fast-store insert for the given model class and runs it directly against the
 * writable database. WlanDataAccess extends this class and calls save.
 */
package de.zalriza.android.wlanapp.database;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

@SuppressWarnings("WeakerAccess")
public class ModelPersister
{
	public static void update(final BaseModel dbModel)
	{
		if (dbModel != null) {
			FlowManager.getDatabase(WlanDatabase.class).executeTransaction(new ITransaction()
			{
				@Override
				public void execute(DatabaseWrapper databaseWrapper)
				{
					dbModel.update(databaseWrapper);
				}
			});
		}
	}

	public static void save(final BaseModel dbModel)
	{
		if (dbModel != null) {
			FlowManager.getDatabase(WlanDatabase.class).executeTransaction(new ITransaction()
			{
				@Override
				public void execute(DatabaseWrapper databaseWrapper)
				{
					dbModel.save(databaseWrapper);
				}
			});
		}
	}

	/**
	 * The model class chooses the adapter that builds the insert, so it must match the table of
	 * dbModel.
	 */
	public static <T extends BaseModel> void insert(T dbModel, Class<T> modelClass)
	{
		if (dbModel != null) {
			//noinspection unchecked
			FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(modelClass))
			   .add(dbModel)
			   .build()
			   .execute(FlowManager.getWritableDatabase(WlanDatabase.class));
		}
	}
}
