package de.zalriza.android.wlanapp.database;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.f.b_2;
import com.raizlabs.android.dbflow.f.c.a.c_2;
import com.raizlabs.android.dbflow.f.c.a.d_2;
import com.raizlabs.android.dbflow.f.c.g;

@SuppressWarnings("WeakerAccess")
public class ModelPersister
{
	/**
	 * Null models are ignored; the update runs inside the callback given for WlanDatabase.
	 */
	public static void update(final b_2 dbModel)
	{
		if (dbModel != null) {
			FlowManager.c(WlanDatabase.class).b(new d_2()
			{
				@Override
				public void a(g databaseWrapper)
				{
					dbModel.update(databaseWrapper);
				}
			});
		}
	}

	/**
	 * Null models are ignored; the save runs through the same callback route as update.
	 */
	public static void save(final b_2 dbModel)
	{
		if (dbModel != null) {
			FlowManager.c(WlanDatabase.class).b(new d_2()
			{
				@Override
				public void a(g databaseWrapper)
				{
					dbModel.save(databaseWrapper);
				}
			});
		}
	}

	/**
	 * Null models are ignored; modelClass ties the insert to the model's own type.
	 */
	public static <T extends b_2> void insert(T dbModel, Class<T> modelClass)
	{
		if (dbModel != null) {
			//noinspection unchecked
			c_2.a(FlowManager.h(modelClass))
			   .a(dbModel)
			   .a()
			   .a(FlowManager.d(WlanDatabase.class));
		}
	}
}
